/*
 * Input for creating a user group: a new name and its description.
 */
package com.quamevex.gompadomain.commandset.usergroup

object CreateUserGroupCommand {

  case class Input(userGroupName: String, description: String)

}
