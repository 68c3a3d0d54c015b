package com.quamevex.gompascript

object GompaScriptObject {

  /**
   * The optional field at index: None where the line has no such field or it is empty.
   */
  def getElementAt(list: List[String], index: Int): Option[String] = list.lift(index).filter(_.nonEmpty)

}
