package standin.jdbc;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sf.jsqlparser.expression.Expression;
import net.sf.jsqlparser.expression.ExpressionVisitorAdapter;
import net.sf.jsqlparser.expression.OracleHierarchicalExpression;
import net.sf.jsqlparser.expression.operators.conditional.AndExpression;
import net.sf.jsqlparser.expression.operators.relational.EqualsTo;
import net.sf.jsqlparser.expression.operators.relational.OldOracleJoinBinaryExpression;
import net.sf.jsqlparser.expression.operators.relational.SupportsOldOracleJoinSyntax;
import net.sf.jsqlparser.parser.CCJSqlParserUtil;
import net.sf.jsqlparser.schema.Column;
import net.sf.jsqlparser.schema.Table;
import net.sf.jsqlparser.statement.Statement;
import net.sf.jsqlparser.statement.select.FromItem;
import net.sf.jsqlparser.statement.select.Join;
import net.sf.jsqlparser.statement.select.PlainSelect;
import net.sf.jsqlparser.util.TablesNamesFinder;

/**
 * Stands in for the Oracle SQL dialect: turns the few Oracle statements MariaDB (sql_mode=ORACLE) cannot run into
 * MariaDB SQL. Every other statement passes unchanged. Handled: (+) outer joins and START WITH ... CONNECT BY PRIOR
 * (parsed with JSqlParser), to_char of a number, DELETE with a table alias, and day arithmetic on sysdate / to_date(...)
 * (Oracle counts days, MariaDB would subtract the digits of the date), wm_concat(distinct x) (stored aggregates take no
 * DISTINCT), and outside quoted text a number directly followed by a keyword, IN with one value and no parentheses,
 * the ideographic space (U+3000), which Oracle reads as a blank, and the empty literal '', which Oracle reads as NULL.
 */
public final class OraSql {
	private static final Pattern NEEDS_PARSE = Pattern.compile("\\(\\s*\\+\\s*\\)|(?i)\\bconnect\\s+by\\b");
	private static final Pattern DELETE_ALIAS = Pattern.compile(
			"(?is)^(\\s*delete)\\s+(?:from\\s+)?(?!from\\b)([\\w.]+)\\s+(?!where\\b)(\\w+)\\s+(where\\b.*)$");
	private static final Pattern DELETE_NO_FROM = Pattern.compile("(?is)^(\\s*delete)\\s+(?!from\\b)([\\w.]+)(\\s+where\\b.*|\\s*)$");
	private static final Pattern WM_CONCAT_DISTINCT = Pattern.compile("(?i)\\bwm_concat\\s*\\(\\s*distinct\\b");
	private static final Pattern DATE_LEFT = Pattern.compile("(?i)\\b(sysdate|to_date\\s*\\(|m_date\\b)");
	private static final Pattern NUM_LITERAL = Pattern.compile("[\\d\\s.*/]+");
	// a column named precision (item_analog) is a reserved word in MariaDB, not in Oracle
	private static final Pattern PRECISION_COLUMN = Pattern.compile("(?i)(?<=[\\s,.])precision(?=\\s*(,|\\bfrom\\b))");
	private static final Pattern START_OR = Pattern.compile("(?is)\\bstart\\s+with\\s+((?:(?!\\bconnect\\b).)*?\\bor\\b(?:(?!\\bconnect\\b).)*?)\\s*\\bconnect\\s+by");
	// a quoted literal first (group 1, kept as it is), then what Oracle reads and MariaDB does not: "in ?" / "in 'x'"
	// (groups 2, 3), "1=1and" (group 4), U+3000 as a blank, the empty literal '' as NULL
	private static final Pattern ORACLE_TEXT = Pattern.compile("('(?:[^']|'')+')|(?i)\\b(in)\\s*(\\?|'(?:[^']|'')*')"
			+ "|\\b(\\d+)(?=(?:and|or|order|group|having|union|minus|connect|start|when|then|else|end|from|where)\\b)|\u3000|''");
	private static final Pattern BIND_MARKER = Pattern.compile("('(?:[^']|'')*')|\\?");
	private static final Map<String, String> CACHE = new java.util.concurrent.ConcurrentHashMap<String, String>();

	private OraSql() {
	}

	public static String translate(String sql) {
		if (sql == null)
			return null;
		String out = CACHE.get(sql);
		if (out != null)
			return out;
		out = outsideQuotes(sql, ORACLE_TEXT, m -> m.group(2) != null ? m.group(2) + " (" + m.group(3) + ")"
				: m.group(4) != null ? m.group(4) + " " : m.group().equals("''") ? "NULL" : " ");
		if (NEEDS_PARSE.matcher(out).find())
			out = parsed(out);
		out = toCharNumber(out);
		out = dayArithmetic(out);
		// a stored aggregate (wm_concat in db/core.sql) takes no DISTINCT
		out = WM_CONCAT_DISTINCT.matcher(out).replaceAll("group_concat(distinct");
		out = PRECISION_COLUMN.matcher(out).replaceAll("\"precision\"");
		out = commentSpace(out);
		Matcher m = DELETE_ALIAS.matcher(out);
		if (m.matches())
			out = m.group(1) + " " + m.group(3) + " from " + m.group(2) + " " + m.group(3) + " " + m.group(4);
		m = DELETE_NO_FROM.matcher(out);
		if (m.matches())
			out = m.group(1) + " from " + m.group(2) + m.group(3);
		if (CACHE.size() < 20000)
			CACHE.put(sql, out);
		return out;
	}

	// Oracle takes "--text" as a comment, MariaDB only "-- text": outside quoted text, put a blank after "--"
	private static String commentSpace(String sql) {
		if (!sql.contains("--"))
			return sql;
		String[] parts = sql.split("'", -1);
		for (int i = 0; i < parts.length; i += 2)
			parts[i] = parts[i].replaceAll("--(?=\\S)", "-- ");
		return String.join("'", parts);
	}

	/** what p finds outside quoted text (p's group 1 is a quoted literal, kept as it is) becomes f's text */
	private static String outsideQuotes(String sql, Pattern p, java.util.function.Function<Matcher, String> f) {
		Matcher m = p.matcher(sql);
		StringBuffer sb = new StringBuffer();
		while (m.find())
			m.appendReplacement(sb, Matcher.quoteReplacement(m.group(1) != null ? m.group(1) : f.apply(m)));
		return m.appendTail(sb).toString();
	}

	// ------------------------------------------------------------------ (+) joins and CONNECT BY, through JSqlParser
	private static String parsed(String sql) {
		try {
			// JSqlParser takes no bind marker before ||: parse with a literal in its place (quoted text stays)
			String marked = outsideQuotes(sql, BIND_MARKER, m -> "'\u0001gessq'");
			if (!marked.equals(sql))
				return parsed(marked).replace("'\u0001gessq'", "?");
			// JSqlParser takes START WITH a single condition only: an OR between conditions goes in parentheses
			sql = START_OR.matcher(sql).replaceAll("start with ($1) connect by");
			Statement st = CCJSqlParserUtil.parse(sql);
			final Map<String, String> derived = new HashMap<String, String>();
			new TablesNamesFinder() {
				@Override
				public void visit(PlainSelect ps) {
					super.visit(ps); // inner selects first: connectBy turns the FROM item into text
					if (ps.getOracleHierarchical() != null)
						connectBy(ps, derived);
					outerJoins(ps);
				}
			}.getTables(st);
			String out = st.toString();
			for (int i = 0; i < derived.size(); i++)
				for (Map.Entry<String, String> e : derived.entrySet())
					out = out.replace(e.getKey(), e.getValue());
			return out;
		} catch (Throwable e) {
			System.err.println("standin.jdbc: statement left as written (" + e + "): " + sql);
			return sql;
		}
	}

	private static void connectBy(PlainSelect ps, Map<String, String> derived) {
		OracleHierarchicalExpression oh = ps.getOracleHierarchical();
		FromItem f = ps.getFromItem();
		if (!(oh.getConnectExpression() instanceof EqualsTo))
			return;
		String own = f.getAlias() != null ? f.getAlias().getName() : f instanceof Table ? ((Table) f).getName() : "";
		// with joins, the hierarchy is built on the FROM item alone when START WITH and CONNECT BY only name its columns
		if (ps.getJoins() != null && !ps.getJoins().isEmpty()
				&& !(onlyOwn(oh.getConnectExpression(), own) && (oh.getStartExpression() == null || onlyOwn(oh.getStartExpression(), own))))
			return;
		EqualsTo eq = (EqualsTo) oh.getConnectExpression();
		boolean priorLeft = eq.getOraclePriorPosition() == SupportsOldOracleJoinSyntax.ORACLE_PRIOR_START;
		String parent = name(priorLeft ? eq.getLeftExpression() : eq.getRightExpression());
		String child = name(priorLeft ? eq.getRightExpression() : eq.getLeftExpression());
		String alias = f.getAlias() != null ? f.getAlias().getName() : f instanceof Table ? ((Table) f).getName() : "gess_t";
		f.setAlias(null);
		String src = f.toString();
		String start = oh.getStartExpression() == null ? "1 = 1" : oh.getStartExpression().toString();
		String key = "gess_cb_" + derived.size() + "_" + System.identityHashCode(ps);
		String s = "gess_s" + derived.size(), h = "gess_h" + derived.size(); // the source once, so its bind markers stay in order and count
		derived.put(key, "(WITH RECURSIVE " + s + " AS (" + (f instanceof Table ? "SELECT * FROM " + src : src.substring(1, src.length() - 1))
				+ "), " + h + " AS (SELECT * FROM " + s + " " + alias + " WHERE " + start + " UNION SELECT " + alias + ".* FROM " + s
				+ " " + alias + " JOIN " + h + " ON " + h + "." + parent + " = " + alias + "." + child + ") SELECT * FROM " + h + ")");
		Table d = new Table(key);
		d.setAlias(new net.sf.jsqlparser.expression.Alias(alias, false));
		ps.setFromItem(d);
		ps.setOracleHierarchical(null);
	}

	private static boolean onlyOwn(Expression e, final String own) {
		final boolean[] ok = { true };
		e.accept(new ExpressionVisitorAdapter() {
			@Override
			public void visit(Column c) {
				if (c.getTable() == null || !own.equalsIgnoreCase(c.getTable().getName()))
					ok[0] = false;
			}
		});
		return ok[0];
	}

	private static String name(Expression e) {
		return e instanceof Column ? ((Column) e).getColumnName() : e.toString();
	}

	private static void outerJoins(PlainSelect ps) {
		if (ps.getWhere() == null || !ps.getWhere().toString().contains("(+)"))
			return;
		LinkedHashMap<String, FromItem> items = new LinkedHashMap<String, FromItem>();
		items.put(key(ps.getFromItem()), ps.getFromItem());
		if (ps.getJoins() != null)
			for (Join j : ps.getJoins()) {
				if (!j.isSimple())
					return;
				items.put(key(j.getRightItem()), j.getRightItem());
			}
		List<Expression> conds = new ArrayList<Expression>();
		flattenAnd(ps.getWhere(), conds);
		Map<String, List<Expression>> on = new LinkedHashMap<String, List<Expression>>();
		List<Expression> rest = new ArrayList<Expression>();
		for (Expression c : conds) {
			if (c instanceof OldOracleJoinBinaryExpression && ((OldOracleJoinBinaryExpression) c).getOldOracleJoinSyntax() != 0) {
				OldOracleJoinBinaryExpression b = (OldOracleJoinBinaryExpression) c;
				// a.x(+) = b.x is a right join (every row of b): the (+) side is the optional table
				Expression opt = b.getOldOracleJoinSyntax() == SupportsOldOracleJoinSyntax.ORACLE_JOIN_RIGHT
						? b.getLeftExpression() : b.getRightExpression();
				String k = tableOf(opt, items);
				if (k == null)
					return;
				b.setOldOracleJoinSyntax(0);
				if (!on.containsKey(k))
					on.put(k, new ArrayList<Expression>());
				on.get(k).add(c);
			} else
				rest.add(c);
		}
		List<String> placed = new ArrayList<String>();
		for (String k : items.keySet())
			if (!on.containsKey(k))
				placed.add(k);
		if (placed.isEmpty())
			return;
		List<Join> joins = new ArrayList<Join>();
		for (String k : placed.subList(1, placed.size())) {
			Join j = new Join();
			j.setCross(true);
			j.setRightItem(items.get(k));
			joins.add(j);
		}
		List<String> left = new ArrayList<String>(on.keySet());
		while (!left.isEmpty()) {
			String next = left.get(0);
			for (String k : left)
				if (placed.containsAll(refs(on.get(k), items, k))) {
					next = k;
					break;
				}
			left.remove(next);
			placed.add(next);
			Join j = new Join();
			j.setLeft(true);
			j.setRightItem(items.get(next));
			j.setOnExpression(and(on.get(next)));
			joins.add(j);
		}
		ps.setFromItem(items.get(placed.get(0)));
		ps.setJoins(joins);
		ps.setWhere(rest.isEmpty() ? null : and(rest));
	}

	private static String key(FromItem f) {
		if (f.getAlias() != null)
			return f.getAlias().getName().toLowerCase();
		return f instanceof Table ? ((Table) f).getName().toLowerCase() : f.toString();
	}

	private static void flattenAnd(Expression e, List<Expression> out) {
		if (e instanceof AndExpression) {
			flattenAnd(((AndExpression) e).getLeftExpression(), out);
			flattenAnd(((AndExpression) e).getRightExpression(), out);
		} else
			out.add(e);
	}

	private static Expression and(List<Expression> l) {
		Expression e = l.get(0);
		for (int i = 1; i < l.size(); i++)
			e = new AndExpression(e, l.get(i));
		return e;
	}

	private static List<String> columnTables(Expression e) {
		final List<String> l = new ArrayList<String>();
		e.accept(new ExpressionVisitorAdapter() {
			@Override
			public void visit(Column c) {
				l.add(c.getTable() == null || c.getTable().getName() == null ? "" : c.getTable().getName().toLowerCase());
			}
		});
		return l;
	}

	private static String tableOf(Expression e, Map<String, FromItem> items) {
		for (String t : columnTables(e))
			if (items.containsKey(t))
				return t;
		return null;
	}

	private static List<String> refs(List<Expression> conds, Map<String, FromItem> items, String self) {
		List<String> l = new ArrayList<String>();
		for (Expression c : conds)
			for (String t : columnTables(c))
				if (items.containsKey(t) && !t.equals(self))
					l.add(t);
		return l;
	}

	// ------------------------------------------------------------------ plain text rewrites
	/** to_char(x) and to_char(x, '<number format>') become the schema function to_char_num (db/core.sql). */
	private static String toCharNumber(String sql) {
		StringBuilder sb = new StringBuilder();
		String low = sql.toLowerCase();
		int from = 0, i;
		while ((i = low.indexOf("to_char", from)) >= 0) {
			int p = skipSpace(sql, i + 7);
			if ((i > 0 && Character.isJavaIdentifierPart(sql.charAt(i - 1))) || p >= sql.length() || sql.charAt(p) != '(') {
				sb.append(sql, from, i + 7);
				from = i + 7;
				continue;
			}
			int end = closing(sql, p);
			List<String> args = splitArgs(sql.substring(p + 1, end));
			boolean number = args.size() == 1
					|| (args.size() == 2 && args.get(1).trim().matches("'(?i)(fm)?[90.,$]+'"));
			sb.append(sql, from, i);
			if (number)
				sb.append("to_char_num(").append(toCharNumber(args.get(0))).append(',')
						.append(args.size() == 1 ? "null" : args.get(1)).append(')');
			else
				sb.append("to_char(").append(toCharNumber(sql.substring(p + 1, end))).append(')');
			from = end + 1;
		}
		return sb.append(sql.substring(from)).toString();
	}

	/**
	 * sysdate / to_date(...) / m_date minus or plus a number of days becomes an INTERVAL in seconds; minus a date
	 * (sysdate, to_date(...), nvl(.., to_date(..))) becomes the difference in days.
	 */
	private static String dayArithmetic(String sql) {
		Matcher m = DATE_LEFT.matcher(sql);
		int from = 0;
		StringBuilder sb = new StringBuilder();
		while (m.find(from)) {
			int start = m.start();
			int leftEnd = m.group(1).endsWith("(") ? closing(sql, m.end() - 1) + 1 : m.end();
			int op = skipSpace(sql, leftEnd);
			if (op >= sql.length() || (sql.charAt(op) != '-' && sql.charAt(op) != '+') || sql.startsWith("--", op)) {
				sb.append(sql, from, leftEnd);
				from = leftEnd;
				continue;
			}
			String left = sql.substring(start, leftEnd);
			int r = skipSpace(sql, op + 1);
			int rEnd;
			String right;
			Matcher fn = Pattern.compile("(?i)(nvl|to_date|trunc)\\s*\\(|sysdate\\b").matcher(sql).region(r, sql.length());
			if (fn.lookingAt()) {
				rEnd = fn.group().endsWith("(") ? closing(sql, fn.end() - 1) + 1 : fn.end();
				right = sql.substring(r, rEnd);
				sb.append(sql, from, start).append("((unix_timestamp(").append(left).append(") - unix_timestamp(").append(right)
						.append(")) / 86400)");
			} else {
				Matcher num = NUM_LITERAL.matcher(sql).region(r, sql.length());
				if (!num.lookingAt() || num.group().trim().isEmpty()) {
					sb.append(sql, from, leftEnd);
					from = leftEnd;
					continue;
				}
				String n = num.group().replaceAll("\\s+$", "");
				rEnd = r + n.length();
				long seconds = Math.round(eval(n) * 86400);
				sb.append(sql, from, start).append('(').append(left).append(sql.charAt(op) == '-' ? " - " : " + ")
						.append("INTERVAL ").append(seconds).append(" SECOND)");
			}
			from = rEnd;
		}
		return sb.append(sql.substring(from)).toString();
	}

	private static double eval(String s) {
		double sum = 0;
		for (String term : s.replace(" ", "").split("\\+")) {
			double v = 1;
			char op = '*';
			for (String f : term.split("(?=[*/])|(?<=[*/])")) {
				if (f.equals("*") || f.equals("/"))
					op = f.charAt(0);
				else
					v = op == '*' ? v * Double.parseDouble(f) : v / Double.parseDouble(f);
			}
			sum += v;
		}
		return sum;
	}

	private static int skipSpace(String s, int i) {
		while (i < s.length() && Character.isWhitespace(s.charAt(i)))
			i++;
		return i;
	}

	/** index of the bracket closing the one at open, quotes respected */
	private static int closing(String s, int open) {
		int depth = 0;
		boolean q = false;
		for (int i = open; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '\'')
				q = !q;
			else if (!q && c == '(')
				depth++;
			else if (!q && c == ')' && --depth == 0)
				return i;
		}
		return s.length() - 1;
	}

	private static List<String> splitArgs(String s) {
		List<String> l = new ArrayList<String>();
		int depth = 0, from = 0;
		boolean q = false;
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '\'')
				q = !q;
			else if (!q && c == '(')
				depth++;
			else if (!q && c == ')')
				depth--;
			else if (!q && c == ',' && depth == 0) {
				l.add(s.substring(from, i));
				from = i + 1;
			}
		}
		l.add(s.substring(from));
		return l;
	}
}
