/*
 * Adds a user and, when a group name is given, its membership in that group, both in one
 * transaction after every rule passes.
 */
package com.quamevex.gompadomain.commandset.user

import com.quamevex.gompadomain.GompaStore

import scala.util.Try

class UserCommandSet {

  def addUserNow(input: AddUserCommand.Input): Try[Unit] = GompaStore.transaction { conn =>
    // An empty userName skips the existence lookup; an empty userGroupName means no group, so only
    // a non-empty unknown name breaks that rule.
    GompaStore.require(
      "userName" -> (
        if (input.userName.isEmpty) Some("user name is empty")
        else if (GompaStore.userExists(conn, input.userName)) Some("user already exists")
        else None),
      "password" -> Option.when(input.password.isEmpty)("password is empty"),
      "userGroupName" -> Option.when(input.userGroupName.nonEmpty &&
        !GompaStore.userGroupExists(conn, input.userGroupName))("user group does not exist")
    )
    GompaStore.update(conn,
      "INSERT INTO gompa_user (user_name, password, mobile, email, real_name, sex) VALUES (?, ?, ?, ?, ?, ?)",
      input.userName, input.password, input.mobile, input.email, input.realName, input.sex)
    // A failure in this insert also rolls back the user row.
    if (input.userGroupName.nonEmpty)
      GompaStore.update(conn, "INSERT INTO user_group_member (user_name, user_group_name) VALUES (?, ?)",
        input.userName, input.userGroupName)
  }

}
