package com.quamevex.gompascript.script

import scala.io.Source
import scala.util.Failure
import scala.util.Success
import scala.util.Using

import java.io.File

import com.iteration3.Smile
import com.iteration3.smile.domain.command.CommandRequireException
import com.quamevex.gompadomain.commandset.user.AddUserCommand
import com.quamevex.gompadomain.commandset.user.UserCommandSet
import com.quamevex.gompascript.GompaScriptObject

object AddUsersScriptCode {
  def execute(input: AddUsersScript.Input): Unit = {
    val file = new File(input.csvFilePath)
    val userList = Using.resource(Source.fromFile(file))(_.getLines().toList)
    val rejectedList = scala.collection.mutable.ListBuffer.empty[String]

    // the first line is a header
    val addedList = userList.drop(1).filter(line => {
      // This is a plain split with no quoting, so a comma inside a value shifts the columns. Missing
      // fields among the first four are empty.
      val fieldList = line.split(',').toList.padTo(4, "")

      val input =
        AddUserCommand.Input(
          userGroupName = fieldList.head, /* 사용자 그룹이름 */
          userName = fieldList(1), /* 사용자 이름 */
          password = fieldList(2), /* 비밀번호 */
          mobile = fieldList(3), /* 사용자 전화번호 */
          email = GompaScriptObject.getElementAt(fieldList, 4), /* 사용자 이메일(optional) */
          realName = GompaScriptObject.getElementAt(fieldList, 5), /* 사용자 실제이름(optional) */
          sex = GompaScriptObject.getElementAt(fieldList, 6) /* 성별(optional) */)

      Smile.grab[UserCommandSet].addUserNow(input) match {
        // This case must come before the general Failure case.
        case Failure(ex: CommandRequireException) => { rejectedList += s"${input.userName} => ${ex.map.values.toList.mkString("; ")}"; false }
        case Failure(e) => { rejectedList += s"${input.userName} => ${e.getMessage}"; false }
        case Success(_) => true
      }
    })

    println(s"REJECTED : ${rejectedList.size}")
    println(s"ADDED : ${addedList.size}")
  }
}
