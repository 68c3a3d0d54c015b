/*
 * A script whose only input is a file path, which it passes to
 * AddUserToUserGroupsScriptCode.execute. The companion Input converts to and from JSON under the
 * single key "tsvFilePath": toJson goes through the implicit Writes, and fromJson goes through the
 * implicit Reads.
 */
package com.quamevex.gompascript.script

import com.iteration3.smile.JsonReader
import com.iteration3.smile.script.Script
import com.iteration3.smile.script.ScriptInput
import play.api.libs.json.JsPath
import play.api.libs.json.JsResult
import play.api.libs.json.JsObject
import play.api.libs.json.Json
import play.api.libs.json.Reads
import play.api.libs.json.Writes

class AddUserToUserGroupsScript extends Script {
  type Input = AddUserToUserGroupsScript.Input
  def execute(input: AddUserToUserGroupsScript.Input): Unit = AddUserToUserGroupsScriptCode.execute(input)
}

object AddUserToUserGroupsScript {
  case class Input(tsvFilePath: String /* 사용자-그룹 tsv 파일 패스 */ ) extends ScriptInput {
    /**
     * The cast holds because the Writes always builds its value with Json.obj.
     */
    def toJson: JsObject = Json.toJson(this).asInstanceOf[JsObject]
  }

  object Input extends JsonReader[Input] {
    implicit val jsonWrites: Writes[Input] = new Writes[Input] {
      def writes(me: Input) = Json.obj(
        "tsvFilePath" -> Json.toJson(me.tsvFilePath))
    }

    /**
     * Returns a JsError when "tsvFilePath" is missing or is not a string.
     */
    def fromJson(json: JsObject): JsResult[Input] = json.validate[Input]

    implicit val jsonReads: Reads[Input] = (JsPath \ "tsvFilePath").read[String].map(Input(_))
  }
}
