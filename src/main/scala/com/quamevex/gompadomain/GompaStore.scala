package com.quamevex.gompadomain

import com.iteration3.smile.domain.command.CommandRequireException

import java.sql.{Connection, DriverManager, PreparedStatement}
import scala.io.Source
import scala.util.{Try, Using}

/**
 * The H2 database that the command sets store in: a file in the working folder unless the system
 * property gompa.db.url names another JDBC URL. The schema is created when missing.
 */
object GompaStore {

  private lazy val url: String = {
    val url = System.getProperty("gompa.db.url", "jdbc:h2:./gompa")
    val schema = Using.resource(Source.fromResource("schema.sql"))(_.mkString)
    Using.resource(DriverManager.getConnection(url)) { conn =>
      schema.split(';').map(_.trim).filter(_.nonEmpty).foreach(sql => Using.resource(conn.createStatement())(_.execute(sql)))
    }
    url
  }

  /** Runs f in one transaction: committed when it returns, rolled back when it throws. */
  def transaction[T](f: Connection => T): Try[T] = Try {
    Using.resource(DriverManager.getConnection(url)) { conn =>
      conn.setAutoCommit(false)
      try {
        val result = f(conn)
        conn.commit()
        result
      } catch {
        case e: Throwable =>
          conn.rollback()
          throw e
      }
    }
  }

  /** Throws CommandRequireException with one field -> message entry for each broken rule. */
  def require(rules: (String, Option[String])*): Unit = {
    val broken = rules.collect { case (field, Some(message)) => field -> message }
    if (broken.nonEmpty) throw CommandRequireException(broken.toMap)
  }

  def exists(conn: Connection, sql: String, params: Any*): Boolean =
    Using.resource(prepare(conn, sql, params))(_.executeQuery().next())

  def userExists(conn: Connection, userName: String): Boolean =
    exists(conn, "SELECT 1 FROM gompa_user WHERE user_name = ?", userName)

  def userGroupExists(conn: Connection, userGroupName: String): Boolean =
    exists(conn, "SELECT 1 FROM user_group WHERE user_group_name = ?", userGroupName)

  def update(conn: Connection, sql: String, params: Any*): Unit =
    Using.resource(prepare(conn, sql, params))(_.executeUpdate())

  private def prepare(conn: Connection, sql: String, params: Seq[Any]): PreparedStatement = {
    val statement = conn.prepareStatement(sql)
    params.zipWithIndex.foreach {
      case (Some(value), i) => statement.setObject(i + 1, value)
      case (None, i) => statement.setObject(i + 1, null)
      case (value, i) => statement.setObject(i + 1, value)
    }
    statement
  }

}
