package bd.collections.json

import scala.util.parsing.combinator.JavaTokenParsers

private[json] class EscapedStringParser extends JavaTokenParsers {
  // Override.
  // Turn off implicit whitespace handling.
  protected override val whiteSpace = """""".r

  def unicode = rep1("\\u" ~> "[a-fA-F0-9]{4}".r) ^^ { s =>
    val stringBytes = s.map(x => Integer.valueOf(x, 16).toChar);
    new String(stringBytes.toArray);
  };

  def escaped = "\\" ~> "[\\\\/bfnrt\"]".r ^^ {
    _ match {
      case "r" => "\r";
      case "n" => "\n";
      case "t" => "\t";
      case "b" => "\b";
      case "f" => "\f";
      // The remaining escapes (quote, backslash and slash) stand for themselves.
      case x: String => x.charAt(0).toString
    }
  }

  /**
   * Runs of anything except a quote, a backslash or a control char below 0x20.
   */
  def characters = ("""[^\"[\x00-\x1F]\\]+""").r

  def string: Parser[String] = ("\"" ~> rep(unicode | escaped | characters)) <~ "\"" ^^ { _.mkString("") }

  def parse(s: String): String = {
    // parseAll rejects trailing text after the closing quote.
    parseAll(string, s) match {
      case Success(result, _) => result
      case x: Failure => throw new ExtendedJsonException(x.toString)
      case x: Error => throw new ExtendedJsonException(x.toString)
    }
  }
}
