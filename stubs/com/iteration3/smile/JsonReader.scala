// Stand-in for the Smile framework (no registry serves it): only the members this project calls.
package com.iteration3.smile

import play.api.libs.json.{JsObject, JsResult}

trait JsonReader[T] {
  def fromJson(json: JsObject): JsResult[T]
}
