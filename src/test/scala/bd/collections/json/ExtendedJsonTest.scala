package bd.collections.json

import java.io.{StringReader, StringWriter}

import bd.collections.primitive.{AnyFormat, DoubleFormat, IntFormat, LongFormat, MapFormat, SeqFormat, StringFormat, TableFormat}
import bd.collections.tbl.{Header, Tbl}
import org.junit.Assert._
import org.junit.Test

class ExtendedJsonTest {
  private val inner = Tbl(Header(("x", IntFormat())), Seq(Tuple1(1), Tuple1(2)))
  private val tbl = Tbl(
    Header(("name", StringFormat()), ("n", LongFormat()), ("d", DoubleFormat()), ("t", TableFormat()), ("m", MapFormat()), ("s", SeqFormat())),
    Seq(("!@a", 3000000000L, 0.5, inner, Map("k" -> Vector(1, "v")), Vector("!@b", 2)), ("b", 1L, -2.0, Tbl(Header(), Seq()), Map(), Vector())))

  @Test def parseExtendedJson(): Unit = {
    val text = """{"a": [1, "x\ty", null, true, false], "b": {"c": 2.5}, "t": ["!@table", ["k", ["v", "int"]], ["p", "7"]]}"""
    val expected = Map(
      "a" -> Vector(1, "x\ty", null, true, false),
      "b" -> Map("c" -> 2.5),
      "t" -> Tbl(Header(("k", AnyFormat()), ("v", IntFormat())), Seq(("p", 7))))
    assertEquals(Some(expected), ExtendedJson.parse(text))
    assertEquals(Some(expected), ExtendedJsonParser.parseAll(new StringReader(text)))
    assertEquals(Some(Vector(1)), ExtendedJsonParser.parse("[1] rest").get)
    assertEquals(Vector(1), ExtendedJsonParser.parseValue("[1] rest").get)
    assertEquals(Vector(1), ExtendedJsonParser.parseAllValue(new StringReader(" [1] ")))
    assertEquals(None, ExtendedJsonParser.parseAll("nothing"))
    assertFalse(ExtendedJsonParser.parseValue("nothing").successful)
  }

  @Test def numberStringAndQuoteRules(): Unit = {
    assertEquals(Some(Vector(42, 3000000000L, -2147483648, 1.0, 2000.0)), ExtendedJson.parse("[42, 3000000000, -2147483648, 1.0, 2e3]"))
    assertEquals(Some(42), ExtendedJsonParser.parseAll("42").collect { case i: Int => i })
    assertEquals(Some(3000000000L), ExtendedJsonParser.parseAll("3000000000").collect { case l: Long => l })
    assertEquals(Some(1.0), ExtendedJsonParser.parseAll("1.0").collect { case d: Double => d })

    val odd = "q\"b\\s/\n\r\t\b\u0001é\ud83d\ude00"
    val quoted = ExtendedJson.quote(odd)
    assertEquals("\"q\\\"b\\\\s\\/\\n\\r\\t\\u0008\\u0001\\u00e9\\ud83d\\ude00\"", quoted)
    assertEquals(Some(odd), ExtendedJson.parse(quoted))
    assertEquals(Some("\f"), ExtendedJson.parse("\"\\f\""))

    // A sequence led by a !@ string is written behind !@quote and read back as it was.
    assertEquals("[\"!@quote\",\"!@x\",1]", ExtendedJson.build(Seq("!@x", 1)).body)
    assertEquals(Some(Vector("!@x", 1)), ExtendedJson.parse("[\"!@quote\",\"!@x\",1]"))
    val out = new StringWriter
    ExtendedJson.writeOption(None, out)
    out.write(",")
    ExtendedJson.writeOption(Some(Seq("!@y")), out)
    assertEquals("nothing,[\"!@quote\",\"!@y\"]", out.toString)
  }

  @Test def badInputThrows(): Unit = {
    for (bad <- Seq("[1,", "{1: 2}", "\"\\x\"", "[\"!@what\", 1]", "[\"!@table\"]", "[\"!@table\", 1]",
                    "[\"!@table\", [[\"a\", \"nonsense\"]]]", "[\"!@table\", [\"a\"], [1, 2]]", "[\"!@table\", [\"a\"], 1]")) {
      try {
        ExtendedJson.parse(bad)
        fail("parsed " + bad)
      } catch { case _: ExtendedJsonException => }
    }
    try {
      ExtendedJsonParser.parseAllValue(new StringReader("nothing"))
      fail("nothing is not a value")
    } catch { case _: ExtendedJsonException => }
  }

  @Test def fastStreamingParse(): Unit = {
    val text = """{"a": [1, 3000000000, 0.5, "s", null, true], "q": ["!@quote", "!@x"], "t": ["!@table", [["v", "int"]], [7]]}"""
    val expected = Map(
      "a" -> Vector(1, 3000000000L, 0.5, "s", null, true),
      "q" -> Vector("!@x"),
      "t" -> Tbl(Header(("v", IntFormat())), Seq(Tuple1(7))))
    assertEquals(Some(expected), ExtendedJsonParser.parseAllFast(new StringReader(text)))
    assertEquals(Some(Vector(1, 2)), ExtendedJsonParser.parseAllFast(new StringReader("[1, 2]")))
    try {
      ExtendedJsonParser.parseAllFast(new StringReader("[\"!@what\"]"))
      fail("unknown special")
    } catch { case _: ExtendedJsonException => }
  }

  @Test def writeAndParseBack(): Unit = {
    val written = tbl.toString
    assertEquals(written, tbl.toExtendedJson)
    assertTrue(written.startsWith("[\"!@table\",[[\"name\",\"string\"],[\"n\",\"long\"],[\"d\",\"double\"],[\"t\",\"table\"],[\"m\",\"map\"],[\"s\",\"seq\"]],"))
    assertEquals(Some(tbl), ExtendedJson.parse(written))
    assertEquals(Some(tbl), ExtendedJsonParser.parseAllFast(new StringReader(written)))

    val out = new StringWriter
    tbl.writeExtendedJson(out)
    assertEquals(written, out.toString)
    val all = new StringWriter
    ExtendedJson.write(Map("b" -> Seq(1, null, false), "a" -> tbl), all)
    assertEquals(Some(Map("a" -> tbl, "b" -> Seq(1, null, false))), ExtendedJson.parse(all.toString))
    val built = new StringWriter
    ExtendedJson.write(Seq(ExtendedJson.build(Seq(1, "x"))), built)
    assertEquals("[[1,\"x\"]]", built.toString)
    assertEquals("{\"a\":[1,\"x\"],\"b\":" + written + "}", ExtendedJson.build(Map("b" -> tbl, "a" -> Array[Any](1, 'x'))).body)
  }
}
