// Stand-in for the Smile framework (no registry serves it): only the members this project calls.
package com.iteration3.smile.script

import play.api.libs.json.JsObject

trait ScriptInput {
  def toJson: JsObject
}

trait Script {
  type Input <: ScriptInput

  def execute(input: Input): Unit
}
