/*
 * Reads a tab-separated file of user names and their comma-separated group names, skipping the
 * header, and asks UserGroupCommandSet to add each user to each listed group. Each result is
 * sorted into a rejected or an added buffer, and only the two counts are printed at the end. A
 * failure that comes back as a Failure is recorded rather than thrown, so the later pairs are
 * still tried.
 */
package com.quamevex.gompascript.script

import scala.io.Source
import scala.util.Failure
import scala.util.Success
import scala.util.Using

import java.io.File

import com.iteration3.Smile
import com.iteration3.smile.domain.command.CommandRequireException
import com.quamevex.gompadomain.commandset.usergroup.AddUserToUserGroupCommand
import com.quamevex.gompadomain.commandset.usergroup.UserGroupCommandSet

object AddUserToUserGroupsScriptCode {
  def execute(input: AddUserToUserGroupsScript.Input): Unit = {
    val file = new File(input.tsvFilePath)
    // The whole file is read into memory.
    val userUserGroupMapList = Using.resource(Source.fromFile(file))(_.getLines().toList)
    // Entries read "user -> group" (plus the reason when rejected), but only the sizes are
    // printed.
    val rejectedList = scala.collection.mutable.ListBuffer.empty[String]
    val addedList = scala.collection.mutable.ListBuffer.empty[String]

    // the first line is a header
    userUserGroupMapList.drop(1).foreach(line => {
      // A line with no tab gets an empty group name, which is rejected. For example, "kim\tA, B"
      // gives the groups List("A", "B").
      val fieldList = line.split('\t').toList.padTo(2, "")

      println(fieldList)

      val userName = fieldList.head
      println(userName)
      println(fieldList(1))
      println(fieldList(1).split(','))
      println(fieldList(1).split(',').map(_.trim))
      // Blank entries left after trimming stay in the list. For example, "A, ,B" gives List("A",
      // "", "B"), so an add is attempted with an empty group name.
      val userGroupNameList = fieldList(1).split(',').map(_.trim).toList
      println(userGroupNameList)

      userGroupNameList.foreach(userGroupName => {
        // This local shadows the method's input parameter.
        val input = AddUserToUserGroupCommand.Input(userName, userGroupName)

        Smile.grab[UserGroupCommandSet].addUserToUserGroupNow(input) match {
          // The rejection reason joins the values of the exception's map with "; ".
          case Failure(ex: CommandRequireException) => rejectedList += s"${input.userName} -> ${input.userGroupName} => ${ex.map.values.toList.mkString("; ")}"
          case Failure(e) => rejectedList += s"${input.userName} -> ${input.userGroupName} => ${e.getMessage}"
          case Success(_) => addedList += s"${input.userName} -> ${input.userGroupName}"
        }
      })
    })

    // These count user-group pairs, not lines, so a line with three groups adds three to the
    // totals.
    println(s"REJECTED : ${rejectedList.size}")
    println(s"ADDED : ${addedList.size}")
  }
}
