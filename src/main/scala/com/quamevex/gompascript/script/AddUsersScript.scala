/*
 * A script whose only input is a CSV file path, which it passes to AddUsersScriptCode.execute. The
 * companion Input converts to and from JSON under the key "csvFilePath", using the implicit Writes
 * and Reads.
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

class AddUsersScript extends Script {
  type Input = AddUsersScript.Input
  def execute(input: AddUsersScript.Input): Unit = AddUsersScriptCode.execute(input)
}

object AddUsersScript {
  case class Input(csvFilePath: String /* 사용자 csv 파일 패스 */ ) extends ScriptInput {
    def toJson: JsObject = Json.toJson(this).asInstanceOf[JsObject]
  }

  object Input extends JsonReader[Input] {
    implicit val jsonWrites: Writes[Input] = new Writes[Input] {
      def writes(me: Input) = Json.obj(
        "csvFilePath" -> Json.toJson(me.csvFilePath))
    }

    /**
     * Returns a JsError when "csvFilePath" is missing or is not a string.
     */
    def fromJson(json: JsObject): JsResult[Input] = json.validate[Input]

    implicit val jsonReads: Reads[Input] = (JsPath \ "csvFilePath").read[String].map(Input(_))
  }
}
