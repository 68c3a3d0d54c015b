/*
 * Declares a script that passes its Input, a single CSV file path, to
 * AddUserGroupsScriptCode.execute. The companion writes and reads that path under the key
 * csvFilePath.
 */
package com.quamevex.gompascript.script

import com.iteration3.smile.JsonReader
import com.iteration3.smile.script.{Script, ScriptInput}
import play.api.libs.json._

class AddUserGroupsScript extends Script {

  override type Input = AddUserGroupsScript.Input

  override def execute(input: AddUserGroupsScript.Input): Unit = AddUserGroupsScriptCode.execute(input)

}

object AddUserGroupsScript {

  case class Input(
                    csvFilePath: String,
                  ) extends ScriptInput {

    def toJson: JsObject = Json.toJson(this).asInstanceOf[JsObject]

  }

  object Input extends JsonReader[Input] {

    implicit val jsonWrites: Writes[Input] = new Writes[Input] {
      override def writes(me: Input): JsObject = {
        Json.obj(
          "csvFilePath" -> Json.toJson(me.csvFilePath)
        )
      }
    }

    override def fromJson(json: JsObject): JsResult[Input] = json.validate[Input]

    /**
     * A one-field reader maps the path string into Input.apply, so a missing or non-string
     * csvFilePath makes fromJson return a JsError.
     */
    implicit val jsonReads: Reads[Input] = {
      (JsPath \ "csvFilePath").read[String].map(Input.apply)
    }

  }

}
