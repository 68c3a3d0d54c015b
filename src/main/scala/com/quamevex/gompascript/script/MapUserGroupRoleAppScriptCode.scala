/*
 * Reads a CSV of user group, role, app id and optional center code, and runs the user-group-role
 * mapping command for each data row. Rows that succeed count as added, and failed rows are
 * recorded with their fields and error text, then both counts are printed.
 */
package com.quamevex.gompascript.script

import java.io.File

import com.iteration3.Smile
import com.iteration3.smile.domain.command.CommandRequireException
import com.quamevex.gompadomain.commandset.app.AppCommandSet
import com.quamevex.gompadomain.commandset.app.MapAppUserGroupRoleCommand.Input
import com.quamevex.gompascript.GompaScriptObject

import scala.collection.mutable.ListBuffer
import scala.io.Source
import scala.util.{Failure, Success, Using}

object MapUserGroupRoleAppScriptCode {

  def execute(input: MapUserGroupRoleAppScript.Input): Unit = {
    val file = new File(input.csvFilePath)
    // The whole file is read into memory, and the source is closed before any command runs.
    val userGroupRoleList = Using.resource(Source.fromFile(file))(_.getLines().toList)
    val rejectedList = ListBuffer.empty[String]
    // the first line is the header row
    val addedList = userGroupRoleList.drop(1).filter {
      line =>
        // A row with fewer than three fields gets empty ones, which the command rejects.
        val tokens = line.split(',').toList.padTo(3, "")
        val userGroupName = tokens.head
        val role = tokens(1)
        val appId = tokens(2)
        // The optional fourth field becomes centerCode, an Option that rejection lines print as NA
        // when it is empty.
        val centerCode = GompaScriptObject.getElementAt(tokens, 3)
        val input = new Input(userGroupName = userGroupName, role = role, centerCode = centerCode, appId = appId)
        // filter keeps only rows whose command returns Success, and the failure branch records a
        // rejection as a side effect.
        Smile.grab[AppCommandSet].mapAppUserGroupRoleNow(input) match {
          case Success(_) =>
            true
          case Failure(ex) =>
            ex match {
              case e: CommandRequireException =>
                // Validation failures report every message in e.map, joined by "; ".
                rejectedList += input.userGroupName + "-" + input.role + "-" + input.centerCode.getOrElse("NA") + "-" + input.appId + " => " + e.map.values.toList.mkString("; ")
              case _ =>
                rejectedList += input.userGroupName + "-" + input.role + "-" + input.centerCode.getOrElse("NA") + "-" + input.appId + " => " + ex.getMessage
            }
            false
        }
    }
    println("REJECTED : " + rejectedList.size)
    println("ADDED : " + addedList.size)
  }
}
