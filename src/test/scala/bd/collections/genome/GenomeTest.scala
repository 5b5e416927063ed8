/*
 * Tests genome data built from tab-separated text: rows are grouped by their first (chromosome)
 * column, and that column leaves the stored header. A builder sorts rows by start and end on
 * extract. The tests also check mean and variance over ragged rows, and the counting of regions
 * into fixed-size bins by their midpoint.
 */
package bd.collections.genome

import java.io.{BufferedReader, StringReader}

import bd.collections.primitive.{IntFormat, StringFormat}
import bd.collections.tbl.io.TabbedTblIO
import bd.collections.tbl.{Header, Tbl, Tuple}
import org.junit.Assert._
import org.junit.Test

class GenomeTest {
  private def read(s: String) = TabbedTblIO.read(new BufferedReader(new StringReader(s)))
  /**
   * Three chr1 rows arrive out of order, and chr2 comes first, so the results below must not
   * depend on input order.
   */
  private val text = "chrom\tstart\tend\nchr2\t5\t9\nchr1\t30\t40\nchr1\t10\t20\nchr1\t10\t15\n"

  @Test def genomeData(): Unit = {
    val data = GenomeData.create(read(text))
    assertEquals(4, data.size)
    // The chrom column is gone from the header, and start and end stay strings because nothing
    // typed them.
    assertEquals(Header(("start", StringFormat()), ("end", StringFormat())), data.header)
    // The test sorts because the order of the output lines across chromosomes is not asserted.
    assertEquals(List("chr1\t10\t15", "chr1\t10\t20", "chr1\t30\t40", "chr2\t5\t9"), GenomeData.toTabbedStrings(data).toList.sorted)
    assertEquals("chrom\tstart\tend", GenomeData.tabbedHeaderString(data))
    // Values are strings, but i(0) converts "30" to 30; only the chr1 row starting at 30 passes ">
    // 10".
    assertEquals(Some(Seq("30", "40")), data.find("chr1", _.i(0) > 10))
    assertEquals(None, data.find("chrX", _ => true))
    assertEquals(3, data.filter(_.i(0) >= 10).size)
    // chr2's only row starts at 5 and fails the test, yet chr2 is still a key, so filtering keeps
    // chromosomes whose tables end up empty.
    assertEquals(Set("chr1", "chr2"), data.filter(_.i(0) > 10).chroms.keySet)
    assertEquals(Set("chr2"), data.excludeChroms(Array("chr1", "chrX")).chroms.keySet)

    val location = GenomeData.locationHeader("c", "s", "e")
    assertEquals(Header(("c", StringFormat()), ("s", IntFormat()), ("e", IntFormat())), location)
    // The row function sees chrom at index 0, so r(2) is the end and r(1) the start; chr2 is
    // stored as ("9", "5").
    val ends = GenomeData.create(read(text), r => Tuple.fromVarArgs(r(2), r(1)))
    assertEquals(Some(Seq("9", "5")), ends.find("chr2", _ => true))

    val map = new java.util.HashMap[String, Tbl]
    map.put("chr1", data.chroms("chr1"))
    assertEquals(3, GenomeData.create(data.header, map).size)
    assertEquals(Some(3), GenomeData.fromAnyData(data.header, Map("chr1" -> data.chroms("chr1"))).map(_.size))
    assertEquals(None, GenomeData.fromAnyData(data.header, new RuntimeException))
    assertEquals(None, GenomeData.fromAnyData(data.header, Seq(1)))
    assertEquals(0, GenomeData.empty.size)
  }

  @Test def buildGenomeData(): Unit = {
    // A def, so each use starts a fresh builder with the same four rows.
    def filled = {
      val builder = GenomeDataBuilder.intValuesBuilder
      builder.add("chr1", Tuple.fromVarArgs(100, 300, 1))
      builder.add("chr1", Tuple.fromVarArgs(150, 120, 2))
      builder.add("chr2", Tuple.fromVarArgs(1, 2, 3))
      builder.add("chr1", Tuple.fromVarArgs(100, 200, 4))
      builder
    }
    val header = Header(("start", IntFormat()), ("end", IntFormat()), ("value", IntFormat()))
    assertEquals(header, filled.header)
    // Sorted by start, then by end, the chr1 rows are (100,200,4), (100,300,1), (150,120,2),
    // giving 4, 1, 2; unsorted keeps the insertion order 1, 2, 4.
    assertEquals(Seq(4, 1, 2), filled.extract.chroms("chr1").col(2))
    assertEquals(Seq(1, 2, 4), filled.extractUnsorted.chroms("chr1").col(2))

    assertEquals(Header(("position", IntFormat())), GenomeDataBuilder.singlePositionHeader)
    assertEquals(header, GenomeDataBuilder.standardPositionHeader :+ (("value", IntFormat())))
    assertEquals(GenomeDataBuilder.header("value", StringFormat()), GenomeDataBuilder.stringValuesBuilder.header)
    val floats = GenomeDataBuilder.floatValuesBuilder
    floats.add("chr1", Tuple.fromVarArgs(1, 2, "0.5"))
    assertEquals(Seq(Seq(1, 2, 0.5f)), floats.extract.chroms("chr1").rows)
  }

  @Test def rowStatistics(): Unit = {
    val rows = Seq(Seq(1, 2), Seq(3), Seq(6))
    // All values are pooled across rows: (1+2+3+6)/4 = 3; squared deviations 4+1+0+9 = 14, and
    // 14/4 = 3.5.
    assertEquals(3.0, GenomeUtil.mean(rows), 1e-12)
    val (mean, variance) = GenomeUtil.meanVariance(Seq(Seq(1.0, 2.0), Seq(3.0), Seq(6.0)))
    assertEquals(3.0, mean, 1e-12)
    assertEquals(3.5, variance, 1e-12)
  }

  @Test def binnedCountsByMidpoint(): Unit = {
    val positions = Iterator(
      Tuple.fromVarArgs("chr1", 100, 301), Tuple.fromVarArgs("chr1", 0, 10),
      Tuple.fromVarArgs("chr2", 50, 50), Tuple.fromVarArgs("chr1", 1000, 1000), Tuple.fromVarArgs("chr1", 240, 260))
    // With bin width 100, the midpoints are 200, 5, 1000 and 250 on chr1 and 50 on chr2, giving
    // bins 2, 0, 10, 2 and 0; chr1's counts run up to bin 10.
    val counts = GenomeUtil.unorderedBinnedCounts(positions, 100)
    assertEquals(Seq(1, 0, 2, 0, 0, 0, 0, 0, 0, 0, 1), counts("chr1"))
    assertEquals(Seq(1), counts("chr2"))
  }
}
