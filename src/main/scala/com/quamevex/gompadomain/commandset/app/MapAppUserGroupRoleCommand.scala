package com.quamevex.gompadomain.commandset.app

object MapAppUserGroupRoleCommand {

  /**
   * Role names are kept exactly as written, case included.
   */
  case class Input(userGroupName: String, role: String, appId: String, centerCode: Option[String] = None)

}
