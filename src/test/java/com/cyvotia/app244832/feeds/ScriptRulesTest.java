/*
 * Builds an XML script of dependent select statements and inserts, parses it with ScriptConfig and
 * runs it through SqliteRuleDatabase.runAll. It runs on an in-memory database whose table t starts
 * with one row. Each insert names a dependency, and its value reaches t only when that
 * dependency's select meets its condition. The sorted values left in t therefore show which
 * inserts ran.
 */
package com.cyvotia.app244832.feeds;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cyvotia.app244832.AppHost;
import com.cyvotia.app244832.AppTest;
import com.cyvotia.app244832.script.ScriptConfig;
import com.cyvotia.app244832.script.SqliteRuleDatabase;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** The rules of StatementRunner: a statement runs only when the one it depends on meets its condition. */
public class ScriptRulesTest extends AppTest {

	/**
	 * Each select below returns a label column and a value column.
	 */
	static String dependency(String id, String type, String condition, String result, String sql) {
		return "<statement id=\"" + id + "\" dependent=\"true\" mode=\"select\" type=\"" + type + "\" condition=\""
				+ condition + "\" result=\"" + result + "\">" + sql + "</statement>";
	}

	/**
	 * Each insert gets the id insertN for its value and names the statement it depends on.
	 */
	static String insert(String depends, int value) {
		return "<statement id=\"insert" + value + "\" depends=\"" + depends + "\" mode=\"insert\">INSERT INTO t VALUES ("
				+ value + ")</statement>";
	}

	@Test
	public void dependentStatementsDecideWhichStatementsRun() throws Exception {
		// A null path gives an in-memory database that lives only as long as this test.
		SQLiteDatabase db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE t (x INTEGER)");
		db.execSQL("INSERT INTO t VALUES (1)");
		String count = "SELECT 'n', COUNT(*) FROM t";
		// Trace from one row. bad skips 90. one: 1 equals 1, so 10 goes in and t has two rows. 2
		// is not greater than 2, so 20 is skipped. 2 is not 3, so 30 goes in and t has three rows.
		// 3 is not at most 2, so 40 is skipped. x = 1 exists, so 50 goes in. 99 does not, so 60 is
		// skipped. The string test skips 70. An unknown dependency lets 80 run. length('a & b')
		// adds 5.
		String script = "<statements>"
				// a dependency naming no return type skips only its own statement
				+ dependency("bad", "number", "equal", "1", count) + insert("bad", 90)
				+ dependency("one", "integer", "equal", "1", count) + insert("one", 10)
				// t now holds two rows
				+ dependency("over2", "integer", "greaterthan", "2", count) + insert("over2", 20)
				+ dependency("not3", "integer", "notequal", "3", count) + insert("not3", 30)
				+ dependency("upto2", "integer", "lessthanequal", "2", count) + insert("upto2", 40)
				+ dependency("has1", "bool", "exists", "true", "SELECT 'x', x FROM t WHERE x = 1") + insert("has1", 50)
				+ dependency("no99", "bool", "exists", "true", "SELECT 'x', x FROM t WHERE x = 99") + insert("no99", 60)
				+ dependency("text", "string", "equal", "a", count) + insert("text", 70)
				+ insert("missing", 80)
				// the parser hands on this text in pieces split at the entity
				+ "<statement id=\"amp\" mode=\"insert\">INSERT INTO t VALUES (length('a &amp; b'))</statement>"
				+ "</statements>";
		ScriptConfig config = ScriptConfig.parse(new ByteArrayInputStream(script.getBytes(StandardCharsets.UTF_8)));

		int ran = new SqliteRuleDatabase(db, "unused").runAll(config.getStatements());

		List<Integer> values = new ArrayList<Integer>();
		try (Cursor c = db.rawQuery("SELECT x FROM t ORDER BY x", null)) {
			while (c.moveToNext()) values.add(c.getInt(0));
		}
		// The six values are the first row plus the five inserts the trace lets through.
		assertEquals(List.of(1, 5, 10, 30, 50, 80), values);
		// runAll reports five, matching the five inserts that ran.
		assertEquals(5, ran);
		db.close();
	}
}
