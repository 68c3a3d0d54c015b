/*
 * Checks that each command set refuses bad input with a CommandRequireException keyed by exactly
 * the broken fields. Each test uses its own names (r1, r2 and so on) so committed rows from other
 * tests cannot clash, and setup calls end in .get so an unexpected Failure throws.
 */
package com.quamevex.gompadomain.commandset

import com.iteration3.Smile
import com.iteration3.smile.domain.command.CommandRequireException
import com.quamevex.gompadomain.commandset.app.{AppCommandSet, MapAppUserGroupRoleCommand}
import com.quamevex.gompadomain.commandset.user.{AddUserCommand, UserCommandSet}
import com.quamevex.gompadomain.commandset.usergroup.{AddUserToUserGroupCommand, CreateUserGroupCommand, UserGroupCommandSet}
import org.junit.jupiter.api.Assertions.{assertEquals, fail}
import org.junit.jupiter.api.Test

import scala.util.{Failure, Try}

class CommandSetRulesTest {

  /**
   * Smile.grab gives one shared instance per class.
   */
  private val users = Smile.grab[UserCommandSet]
  private val userGroups = Smile.grab[UserGroupCommandSet]

  /** The fields whose rules the command broke. */
  private def broken(result: Try[Unit]): Set[String] = result match {
    case Failure(CommandRequireException(map)) => map.keySet
    // A success or any other exception fails the test and shows the actual result.
    case other => fail(s"expected a CommandRequireException, got $other")
  }

  private def user(group: String, name: String, password: String) =
    AddUserCommand.Input(group, name, password, "", None, None, None)

  @Test def createUserGroupRejectsAnEmptyOrRepeatedName(): Unit = {
    assertEquals(Set("userGroupName"), broken(userGroups.createUserGroupNow(CreateUserGroupCommand.Input("", "d"))))
    userGroups.createUserGroupNow(CreateUserGroupCommand.Input("r1", "d")).get
    assertEquals(Set("userGroupName"), broken(userGroups.createUserGroupNow(CreateUserGroupCommand.Input("r1", "d"))))
  }

  @Test def addUserRejectsEmptyFieldsAnUnknownGroupAndARepeatedName(): Unit = {
    // Group r2x does not exist, so all three fields break at once; the empty name skips the user
    // lookup.
    assertEquals(Set("userName", "password", "userGroupName"), broken(users.addUserNow(user("r2x", "", ""))))
    users.addUserNow(user("", "r2", "pw")).get
    assertEquals(Set("userName"), broken(users.addUserNow(user("", "r2", "pw"))))
  }

  @Test def addUserToUserGroupRejectsUnknownNamesAndARepeatedMembership(): Unit = {
    assertEquals(Set("userName", "userGroupName"),
      broken(userGroups.addUserToUserGroupNow(AddUserToUserGroupCommand.Input("r3x", "r3x"))))
    userGroups.createUserGroupNow(CreateUserGroupCommand.Input("r3", "d")).get
    users.addUserNow(user("r3", "r3", "pw")).get
    // The user joined r3 when it was added, so a second join breaks only userName.
    assertEquals(Set("userName"), broken(userGroups.addUserToUserGroupNow(AddUserToUserGroupCommand.Input("r3", "r3"))))
  }

  @Test def mapAppUserGroupRoleRejectsEmptyFieldsAndAnUnknownGroup(): Unit =
    // Arguments run group, role, appId: role and appId are empty and r4x is unknown, and no
    // mapping row matches, so mapping stays out of the set.
    assertEquals(Set("appId", "role", "userGroupName"),
      broken(Smile.grab[AppCommandSet].mapAppUserGroupRoleNow(MapAppUserGroupRoleCommand.Input("r4x", "", ""))))

}
