// Stand-in for the Smile framework (no registry serves it): only the members this project calls.
package com.iteration3

import java.util.concurrent.ConcurrentHashMap
import scala.reflect.ClassTag

object Smile {
  private val instances = new ConcurrentHashMap[Class[_], Any]()

  /** The one instance of T, made on first use by its no-argument constructor. */
  def grab[T](implicit tag: ClassTag[T]): T =
    instances.computeIfAbsent(tag.runtimeClass, c => c.getDeclaredConstructor().newInstance()).asInstanceOf[T]
}
