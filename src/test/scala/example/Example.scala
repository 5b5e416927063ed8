package example

import java.io.{BufferedReader, FileReader}

import bd.collections.genome.GenomeData
import bd.collections.tbl.io.TabbedTblIO

/**
 * Reads a TSV file (chromosome, start, end, then any columns), prints it as an extended JSON table,
 * then prints its rows grouped by chromosome and sorted by start and end.
 */
object Example {
  def main(args: Array[String]): Unit = {
    val path = if (args.isEmpty) "src/test/resources/regions.tsv" else args(0)
    def read() = TabbedTblIO.read(new BufferedReader(new FileReader(path)))
    println(read().toTbl.toString)
    val genome = GenomeData.create(read())
    GenomeData.toTabbedStrings(genome).foreach(println)
  }
}
