/*
 * Creates user groups and adds users to them, each call in its own transaction: the rules are
 * checked against the database first, and any broken rule throws, rolls back and returns a Failure
 * naming the fields.
 */
package com.quamevex.gompadomain.commandset.usergroup

import com.quamevex.gompadomain.GompaStore

import scala.util.Try

class UserGroupCommandSet {

  def createUserGroupNow(input: CreateUserGroupCommand.Input): Try[Unit] = GompaStore.transaction { conn =>
    GompaStore.require(
      "userGroupName" -> (
        if (input.userGroupName.isEmpty) Some("user group name is empty")
        else if (GompaStore.userGroupExists(conn, input.userGroupName)) Some("user group already exists")
        else None)
    )
    GompaStore.update(conn, "INSERT INTO user_group (user_group_name, description) VALUES (?, ?)",
      input.userGroupName, input.description)
  }

  def addUserToUserGroupNow(input: AddUserToUserGroupCommand.Input): Try[Unit] = GompaStore.transaction { conn =>
    // A repeated membership is reported under userName, and only for a known user; an unknown
    // group is reported separately, so both fields can break at once.
    GompaStore.require(
      "userName" -> (
        if (!GompaStore.userExists(conn, input.userName)) Some("user does not exist")
        else if (GompaStore.exists(conn, "SELECT 1 FROM user_group_member WHERE user_name = ? AND user_group_name = ?",
          input.userName, input.userGroupName)) Some("user is already in the user group")
        else None),
      "userGroupName" -> Option.when(!GompaStore.userGroupExists(conn, input.userGroupName))("user group does not exist")
    )
    GompaStore.update(conn, "INSERT INTO user_group_member (user_name, user_group_name) VALUES (?, ?)",
      input.userName, input.userGroupName)
  }

}
