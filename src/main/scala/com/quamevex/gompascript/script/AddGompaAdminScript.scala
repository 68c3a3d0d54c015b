/*
 * Declares a script whose execute hands its four-field Input straight to
 * AddGompaAdminScriptCode.execute. The companion gives Input a JSON writer and reader over the
 * same four string keys, so toJson and fromJson round-trip an Input.
 */
package com.quamevex.gompascript.script

import com.iteration3.smile.JsonReader
import play.api.libs.functional.syntax._
import play.api.libs.json.{JsObject, JsPath, JsResult, Json, Reads, Writes}

class AddGompaAdminScript extends com.iteration3.smile.script.Script {
  override type Input = AddGompaAdminScript.Input

  override def execute(input: Input): Unit = AddGompaAdminScriptCode.execute(input)
}

object AddGompaAdminScript {

  case class Input(
                    userName: String,
                    password: String,
                    email: String,
                    name: String) extends com.iteration3.smile.script.ScriptInput {

    def toJson: JsObject = Json.toJson(this).asInstanceOf[JsObject]

  }

  object Input extends JsonReader[Input] {

    implicit val jsonWrites: Writes[Input] = new Writes[Input] {
      def writes(me: Input): JsObject = {
        Json.obj(
          "userName" -> Json.toJson(me.userName),
          "password" -> Json.toJson(me.password),
          "email" -> Json.toJson(me.email),
          "name" -> Json.toJson(me.name)
        )
      }
    }

    def fromJson(json: JsObject): JsResult[Input] = json.validate[Input]

    /**
     * All four keys are required strings, so fromJson yields a JsError if any is absent or not a
     * string. The combined reads feed Input.apply by position, so their order must match the field
     * order.
     */
    implicit val jsonReads: Reads[Input] = (
      (JsPath \ "userName").read[String] and
        (JsPath \ "password").read[String] and
        (JsPath \ "email").read[String] and
        (JsPath \ "name").read[String]
      ) (Input.apply _)
  }

}
