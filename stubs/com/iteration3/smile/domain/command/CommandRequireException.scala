// Stand-in for the Smile framework (no registry serves it): only the members this project calls.
package com.iteration3.smile.domain.command

/** A command's input broke its rules: one field -> message entry per broken rule. */
case class CommandRequireException(map: Map[String, String]) extends Exception(map.values.mkString("; "))
