/*
 * Evaluates a sub-condition's expression text against current item values with the BeanShell
 * interpreter. Each isMatch call rewrites whole occurrences of each item's oid into a variable
 * __itemN. It binds that variable to the item's current value, typed as int, long, double or
 * boolean where it parses, and evaluates the text in a fresh Interpreter. An EvalError is printed
 * and the method returns false.
 */
package com.elsatro.gess.product.monitor.node.vo;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import bsh.EvalError;
import bsh.Interpreter;

public class SubCondition {
	private SubConditionCfg subConditionCfg;
	
	
	public SubConditionCfg getSubConditionCfg() {
		return subConditionCfg;
	}

	public void setSubConditionCfg(SubConditionCfg subConditionCfg) {
		this.subConditionCfg = subConditionCfg;
	}


	//单个数据改变时
	public boolean isMatch(Item item){
		Boolean b = false;
		
		//事件项目oid addr别名替换为变量，值绑定到变量
		String varName = "__item0";
		// Only whole occurrences of the oid are renamed, not ones inside a longer oid that contains it.
		String temp = replaceOid(this.subConditionCfg.getSubCondText(), item.getOid(), varName);
		//调用脚本解释器，处理表达式
		Interpreter i = new Interpreter();
		try {
			bindValue(i, varName, item.getCurValue());
			// The expression's result is cast to Boolean, so the text is expected to be a boolean
			// expression.
			b = (Boolean) i.eval(temp);
		} catch (EvalError e) {
		e.printStackTrace();
		}
		
		return b;
	}
	
	//多个数据同时改变时
	public boolean isMatch(Item[] items){
		Boolean b = false;
		String temp = this.subConditionCfg.getSubCondText();
		
		//事件项目oid addr别名替换为变量，值绑定到变量
		String[] varNames = new String[items.length];
		// Oids are replaced one after another in array order, and each variable name matches its
		// item's index for the binding loop below.
		for(int n = 0; n < items.length; n++){
			varNames[n] = "__item" + n;
			temp = replaceOid(temp, items[n].getOid(), varNames[n]);
		}
		
		//调用脚本解释器，处理表达式
		Interpreter i = new Interpreter();
		try {
			for(int n = 0; n < items.length; n++){
				bindValue(i, varNames[n], items[n].getCurValue());
			}
			b = (Boolean) i.eval(temp);
		} catch (EvalError e) {
		e.printStackTrace();
		}
		
		return b;
	}
	
	private static String replaceOid(String text, String oid, String varName) {
		// Example: oid "1.3.6" in "1.3.6 > 5 && 1.3.61 < 2" gives "__item0 > 5 && 1.3.61 < 2". A
		// preceding word char or dot, a following word char, or a following ".digit" blocks the
		// match. Quoting keeps dots in the oid literal and any $ in the name literal.
		return text.replaceAll("(?<![\\w.])" + Pattern.quote(oid) + "(?!\\w|\\.\\d)",
				Matcher.quoteReplacement(varName));
	}

	/**
	 * Example: "42" binds Integer 42, "3000000000" binds Long, "1.5" binds Double, and "true"
	 * binds Boolean. "abc" or null binds the raw value unchanged.
	 */
	private static void bindValue(Interpreter i, String name, String value) throws EvalError {
		// Trimming is used only for parsing; a value that parses to no type is bound untrimmed.
		String v = value == null ? null : value.trim();
		if (v != null) {
			try { i.set(name, Integer.parseInt(v)); return; } catch (NumberFormatException e) { }
			try { i.set(name, Long.parseLong(v)); return; } catch (NumberFormatException e) { }
			try { i.set(name, Double.parseDouble(v)); return; } catch (NumberFormatException e) { }
			// Only exact lowercase "true" or "false" becomes a boolean; "TRUE" stays a string.
			if ("true".equals(v) || "false".equals(v)) {
				i.set(name, Boolean.parseBoolean(v));
				return;
			}
		}
		i.set(name, (Object) value);
	}
	


}
