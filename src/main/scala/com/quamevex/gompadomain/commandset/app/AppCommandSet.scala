/*
 * Maps a user group to a role in one app, optionally for one center code; the rules are checked
 * and the row inserted in one transaction, so a broken rule writes nothing.
 */
package com.quamevex.gompadomain.commandset.app

import com.quamevex.gompadomain.GompaStore

import scala.util.Try

class AppCommandSet {

  def mapAppUserGroupRoleNow(input: MapAppUserGroupRoleCommand.Input): Try[Unit] = GompaStore.transaction { conn =>
    // IS NOT DISTINCT FROM lets a None center code, bound as null, match a stored null, so a
    // repeated mapping without a center is caught too.
    GompaStore.require(
      "appId" -> Option.when(input.appId.isEmpty)("app id is empty"),
      "role" -> Option.when(input.role.isEmpty)("role is empty"),
      "userGroupName" -> Option.when(
        !GompaStore.userGroupExists(conn, input.userGroupName))("user group does not exist"),
      "mapping" -> Option.when(GompaStore.exists(conn,
        "SELECT 1 FROM app_user_group_role WHERE user_group_name = ? AND role = ? AND app_id = ? AND center_code IS NOT DISTINCT FROM ?",
        input.userGroupName, input.role, input.appId, input.centerCode))("already mapped")
    )
    GompaStore.update(conn, "INSERT INTO app_user_group_role (user_group_name, role, app_id, center_code) VALUES (?, ?, ?, ?)",
      input.userGroupName, input.role, input.appId, input.centerCode)
  }

}
