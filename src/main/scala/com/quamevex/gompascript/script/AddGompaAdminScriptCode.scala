/*
 * Sets up an administrator by creating a user from the input, creating the gompa-admin user group,
 * adding the user to it and mapping that group to three app roles. Each step uses a command set
 * obtained with Smile.grab. The order matters because membership needs both the user and the group
 * to exist. The user add and the membership add end in .get, which throws if they did not succeed
 * and stops the later steps.
 */
package com.quamevex.gompascript.script

import com.iteration3.Smile
import com.quamevex.gompadomain.commandset.app.AppCommandSet
import com.quamevex.gompadomain.commandset.user.UserCommandSet
import com.quamevex.gompadomain.commandset.usergroup.UserGroupCommandSet

object AddGompaAdminScriptCode {
  def execute(input: AddGompaAdminScript.Input): Unit = {

    // One group name is shared by the creation, the membership and all three role mappings, so
    // changing it here keeps them consistent.
    val userGroupGompaAdmin = "gompa-admin"
    val userPassword = input.password
    val userName = input.userName
    val userEmail = input.email
    val userFullName = input.name
    // add userName
    Smile.grab[UserCommandSet].addUserNow(com.quamevex.gompadomain.commandset.user.AddUserCommand.Input(
      userName = userName,
      password = userPassword,
      email = Some(userEmail),
      realName = Some(userFullName),
    )).get
    // create UserGroup
    Smile.grab[UserGroupCommandSet].createUserGroupNow(com.quamevex.gompadomain.commandset.usergroup.CreateUserGroupCommand.Input(
      userGroupName = userGroupGompaAdmin,
      description = "User group who have access to whole of gompa."
    ))
    // add userName to userGroup
    Smile.grab[UserGroupCommandSet].addUserToUserGroupNow(com.quamevex.gompadomain.commandset.usergroup.AddUserToUserGroupCommand.Input(userName, userGroupGompaAdmin)).get

    // GompaApi gets the role admin, and gompaview gets both Admin and USER, with each role string
    // passed exactly as written.
    Smile.grab[AppCommandSet].mapAppUserGroupRoleNow(com.quamevex.gompadomain.commandset.app.MapAppUserGroupRoleCommand.Input(
      appId = "GompaApi",
      role = "admin",
      userGroupName = userGroupGompaAdmin,
    ))
    Smile.grab[AppCommandSet].mapAppUserGroupRoleNow(com.quamevex.gompadomain.commandset.app.MapAppUserGroupRoleCommand.Input(
      appId = "gompaview",
      role = "Admin",
      userGroupName = userGroupGompaAdmin,
    ))
    Smile.grab[AppCommandSet].mapAppUserGroupRoleNow(com.quamevex.gompadomain.commandset.app.MapAppUserGroupRoleCommand.Input(
      appId = "gompaview",
      role = "USER",
      userGroupName = userGroupGompaAdmin,
    ))


  }

}
