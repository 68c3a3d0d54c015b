// Stand-in for the Smile script host: starts one script from its class name and its input as JSON text.
package com.iteration3.smile.script

import com.iteration3.smile.JsonReader
import play.api.libs.json.{JsError, JsObject, JsSuccess, Json}

object ScriptRunner {
  def main(args: Array[String]): Unit = {
    val Array(scriptClassName, inputJson) = args
    val script = Class.forName(scriptClassName).getDeclaredConstructor().newInstance().asInstanceOf[Script]
    // The script companion's Input object, compiled as the module ScriptName$Input$.
    val reader = Class.forName(scriptClassName + "$Input$").getField("MODULE$").get(null)
      .asInstanceOf[JsonReader[script.Input]]
    reader.fromJson(Json.parse(inputJson).as[JsObject]) match {
      case JsSuccess(input, _) => script.execute(input)
      case JsError(errors) =>
        errors.foreach { case (path, messages) => System.err.println(s"$path: ${messages.flatMap(_.messages).mkString("; ")}") }
        sys.exit(1)
    }
  }
}
