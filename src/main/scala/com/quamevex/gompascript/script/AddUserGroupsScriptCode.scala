package com.quamevex.gompascript.script

import com.iteration3.Smile
import com.iteration3.smile.domain.command.CommandRequireException
import com.quamevex.gompadomain.commandset.usergroup.{CreateUserGroupCommand, UserGroupCommandSet}

import java.io.File
import scala.collection.mutable.ListBuffer
import scala.io.Source
import scala.util.{Failure, Success, Using}

object AddUserGroupsScriptCode {

  def execute(input: AddUserGroupsScript.Input): Unit = {
    val file = new File(input.csvFilePath)
    val userGroupList = Using.resource(Source.fromFile(file))(_.getLines().toList)
    val rejectedList = ListBuffer[String]()
    // first line is the header
    val addedList = userGroupList.drop(1).filter(line => {
      // The split ignores quoting, so a description containing a comma is cut short. A line with
      // no text after its first comma gets an empty description.
      val fieldList = line.split(',').toList.padTo(2, "")
      val input = CreateUserGroupCommand.Input(
        userGroupName = fieldList.head,
        description = fieldList(1)
      )
      Smile.grab[UserGroupCommandSet].createUserGroupNow(input) match {
        case Success(_) =>
          true
        case Failure(ex) =>
          ex match {
            // Validation failures list every message in errorMap. Any other failure reports its
            // exception message.
            case CommandRequireException(errorMap) =>
              rejectedList += s"${input.userGroupName} => ${errorMap.values.toList.mkString("; ")}"
            case _ =>
              rejectedList += s"${input.userGroupName} => ${ex.getMessage}"
          }
          false
      }
    })
    println(s"REJECTED : ${rejectedList.size}")
    println(s"ADDED : ${addedList.size}")
  }

}
