/*
 * Runs each import script on a temporary file or JSON input, then checks the totals it printed and
 * the rows it left in the database. rows reads gompa.db.url with no fallback, so the tests need
 * that property set to the URL GompaStore uses; each test has its own name prefix so its rows do
 * not clash with those of other tests.
 */
package com.quamevex.gompascript.script

import com.iteration3.Smile
import com.iteration3.smile.JsonReader
import com.iteration3.smile.script.Script
import com.quamevex.gompadomain.commandset.user.{AddUserCommand, UserCommandSet}
import com.quamevex.gompadomain.commandset.usergroup.{CreateUserGroupCommand, UserGroupCommandSet}
import org.junit.jupiter.api.Assertions.{assertEquals, assertTrue}
import org.junit.jupiter.api.Test
import play.api.libs.json.{JsObject, Json}

import java.io.ByteArrayOutputStream
import java.nio.file.Files
import java.sql.DriverManager
import scala.util.Using

class ScriptJobsTest {

  /** Reads the input as the runner does, executes the script and returns what it printed. */
  private def run(script: Script)(reader: JsonReader[script.Input], json: JsObject): String = {
    val out = new ByteArrayOutputStream()
    // fromJson(...).get throws on bad input, and Console.withOut captures what execute prints
    // through Scala's Console.
    Console.withOut(out)(script.execute(reader.fromJson(json).get))
    out.toString
  }

  private def file(lines: String*): String = {
    val path = Files.createTempFile("gompa", ".txt")
    // Lines are joined by a newline with no final line end and written as UTF-8.
    Files.write(path, lines.mkString("\n").getBytes("UTF-8"))
    path.toString
  }

  /** Each row of the query as its columns joined by "|". */
  private def rows(sql: String, param: String): Set[String] =
    Using.resource(DriverManager.getConnection(System.getProperty("gompa.db.url"))) { conn =>
      val statement = conn.prepareStatement(sql)
      statement.setString(1, param)
      val result = statement.executeQuery()
      // takeWhile(_.next()) moves the cursor one row per step; getString on a SQL NULL gives null,
      // which mkString writes as null.
      Iterator.continually(result).takeWhile(_.next())
        .map(r => (1 to r.getMetaData.getColumnCount).map(r.getString).mkString("|")).toSet
    }

  private def assertCounts(output: String, rejected: Int, added: Int): Unit =
    // Only the ending is matched, so rejected 1 and added 3 need the output to close with the
    // lines REJECTED : 1 and ADDED : 3, whatever came before.
    assertTrue(output.endsWith(s"REJECTED : $rejected\nADDED : $added\n"), output)

  private def createGroup(name: String): Unit =
    Smile.grab[UserGroupCommandSet].createUserGroupNow(CreateUserGroupCommand.Input(name, "")).get

  @Test def addGompaAdmin(): Unit = {
    run(new AddGompaAdminScript)(AddGompaAdminScript.Input,
      Json.obj("userName" -> "root", "password" -> "pw", "email" -> "root@example.com", "name" -> "Root Admin"))
    assertEquals(Set("root|pw|root@example.com|Root Admin"),
      rows("SELECT user_name, password, email, real_name FROM gompa_user WHERE user_name = ?", "root"))
    assertEquals(Set("gompa-admin"), rows("SELECT user_group_name FROM user_group_member WHERE user_name = ?", "root"))
    assertEquals(Set("GompaApi|admin", "gompaview|Admin", "gompaview|USER"),
      rows("SELECT app_id, role FROM app_user_group_role WHERE user_group_name = ?", "gompa-admin"))
  }

  @Test def addUserGroups(): Unit = {
    val output = run(new AddUserGroupsScript)(AddUserGroupsScript.Input,
      Json.obj("csvFilePath" -> file("name,description", "g2a,First", "g2b,Second", "g2a,Again", "g2c")))
    // Of four data rows only the repeated g2a is rejected; g2c, with no description, is still
    // added.
    assertCounts(output, rejected = 1, added = 3)
    assertEquals(Set("g2a|First"), rows("SELECT * FROM user_group WHERE user_group_name = ?", "g2a"))
  }

  @Test def addUsers(): Unit = {
    createGroup("g3")
    val output = run(new AddUsersScript)(AddUsersScript.Input, Json.obj("csvFilePath" -> file(
      "group,userName,password,mobile,email,realName,sex", "g3,u3a,pw,010,,Real Name,F", "g3,u3b,pw,011", "g3x,u3c,pw,012", "g3,u3d,pw")))
    // u3c, in the unknown group g3x, is the one rejection; u3b and u3d lack trailing fields yet
    // are added.
    assertCounts(output, rejected = 1, added = 3)
    // The empty email field is stored as NULL and read back as null.
    assertEquals(Set("u3a|pw|010|null|Real Name|F"), rows("SELECT * FROM gompa_user WHERE user_name = ?", "u3a"))
    assertEquals(Set("u3a", "u3b", "u3d"), rows("SELECT user_name FROM user_group_member WHERE user_group_name = ?", "g3"))
  }

  @Test def addUserToUserGroups(): Unit = {
    Seq("g4a", "g4b").foreach(createGroup)
    Smile.grab[UserCommandSet].addUserNow(AddUserCommand.Input("g4a", "u4", "pw", "", None, None, None)).get
    val output = run(new AddUserToUserGroupsScript)(AddUserToUserGroupsScript.Input,
      Json.obj("tsvFilePath" -> file("userName\tgroups", "u4\tg4a, g4b", "u4x\tg4a", "u4")))
    // Rejected: u4 already in g4a, unknown u4x, and u4 with no groups; only g4b is added, stored
    // without the space after the comma.
    assertCounts(output, rejected = 3, added = 1)
    assertEquals(Set("g4a", "g4b"), rows("SELECT user_group_name FROM user_group_member WHERE user_name = ?", "u4"))
  }

  @Test def mapUserGroupRoleApp(): Unit = {
    createGroup("g5")
    val output = run(new MapUserGroupRoleAppScript)(MapUserGroupRoleAppScript.Input, Json.obj("csvFilePath" -> file(
      "group,role,appId,centerCode", "g5,Admin,app5", "g5,Admin,app5,C1", "g5,Admin,app5", "g5x,USER,app5", "", "g5,USER")))
    // Rejected: the repeated mapping without a center, unknown g5x, the empty line and g5,USER
    // without appId; the C1 row is distinct from the one without a center.
    assertCounts(output, rejected = 4, added = 2)
    assertEquals(Set("Admin|app5|null", "Admin|app5|C1"),
      rows("SELECT role, app_id, center_code FROM app_user_group_role WHERE user_group_name = ?", "g5"))
  }

  @Test def fromJsonRejectsAMissingOrNonStringKey(): Unit = {
    // The first input lacks name; the second has a number where a string path is needed.
    assertTrue(AddGompaAdminScript.Input.fromJson(Json.obj("userName" -> "a", "password" -> "b", "email" -> "c")).isError)
    assertTrue(AddUsersScript.Input.fromJson(Json.obj("csvFilePath" -> 1)).isError)
  }

}
