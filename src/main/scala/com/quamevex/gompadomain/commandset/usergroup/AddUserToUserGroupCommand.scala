/*
 * Input for adding one existing user to one existing user group.
 */
package com.quamevex.gompadomain.commandset.usergroup

object AddUserToUserGroupCommand {

  case class Input(userName: String, userGroupName: String)

}
