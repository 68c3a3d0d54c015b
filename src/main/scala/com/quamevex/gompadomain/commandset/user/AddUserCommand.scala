package com.quamevex.gompadomain.commandset.user

object AddUserCommand {

  /**
   * A non-empty userGroupName names the existing group that the new user joins.
   */
  case class Input(
                    userGroupName: String = "",
                    userName: String,
                    password: String,
                    mobile: String = "",
                    email: Option[String],
                    realName: Option[String],
                    sex: Option[String] = None)

}
