/*
 * Defines a script whose JSON input holds one CSV file path, with matching Writes and Reads, and
 * whose execute passes the decoded input to MapUserGroupRoleAppScriptCode.
 */
package com.quamevex.gompascript.script

import com.iteration3.smile.JsonReader
import com.iteration3.smile.script.{Script, ScriptInput}
import play.api.libs.json.{JsObject, JsPath, JsResult, Json, Reads, Writes}

object MapUserGroupRoleAppScript {
  case class Input(csvFilePath: String) extends ScriptInput {
    /**
     * The cast holds because jsonWrites always builds a JsObject.
     */
    override def toJson: JsObject = Json.toJson(this).asInstanceOf[JsObject]
  }

  object Input extends JsonReader[Input] {
    implicit val jsonWrites: Writes[Input] = new Writes[Input] {
      def writes(me: Input): JsObject = Json.obj(
        "csvFilePath" -> Json.toJson(me.csvFilePath)
      )
    }
    /**
     * A missing or non-string csvFilePath yields a JsError, not an exception.
     */
    def fromJson(json: JsObject): JsResult[Input] = json.validate[Input]

    implicit val jsonReads: Reads[Input] = for {
      csvFilePath <- (JsPath \ "csvFilePath").read[String]
    } yield new Input(csvFilePath)
  }
}

class MapUserGroupRoleAppScript extends Script {
  override type Input = MapUserGroupRoleAppScript.Input

  override def execute(input: Input): Unit = {
    MapUserGroupRoleAppScriptCode.execute(input)
  }

}
