/*
 * Merges the rules of several named rule sets into one AbstractRuleSet. Each name is looked up in
 * the context's RuleSetEngine, initialised with the session, and its rules are copied in by rule
 * ID. A name whose lookup throws is logged and skipped; a set that loads but fails in init is
 * logged and its rules are still merged.
 */
package mirevel.engine.impl;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Map;

import mirevel.context.Context;
import mirevel.engine.AbstractRuleSet;
import mirevel.engine.DRule;
import mirevel.engine.IRuleSet;
import mirevel.engine.Session;
import mirevel.engine.context.Log;

/**
 * 获取一个 RuleSet 工厂
 */
public class RuleSetFactory{
	/**
	 * 从容器中获取RuleSet，并填充到返回对象
	 *
	 * 如果有重复ID,只取最后的
	 * @return 规则包对象
	 */
	public static  IRuleSet getRuleSet(Session session,String... fileName) {
		AbstractRuleSet abstractRuleSet =new  AbstractRuleSet();
		
	
		String fileNames = "";
		for (String file : fileName) {
			fileNames +=(file +",");
		} 
		// Trims the trailing comma, e.g. "a,b," becomes "a,b"; with no names the string stays
		// empty and nothing is logged.
		if(fileNames.length() > 0){
			fileNames = fileNames.substring(0, fileNames.lastIndexOf(","));
		}
		if(!fileNames.equals("")){
			Log.info("### 获取RuleSet:根据文件名[%s]获取RuleSet",fileNames);
		}
		
		for (String file : fileName) {
			// Stays null only if the lookup throws; if init throws after a successful lookup, this
			// set's rules are still copied below.
			IRuleSet ruleSet=null;
				try {
					ruleSet=Context.getInstance(RuleSetEngine.class).getRuleSet(file);
					ruleSet.init(session);
				} catch (Exception e) {
					StringWriter writer = new StringWriter();
					e.printStackTrace(new PrintWriter(writer));
					Log.info("### 异常信息：获取RuleSet(%s)异常:%s", file,writer.getBuffer().toString());
				}
			Map<String,DRule> dRules=abstractRuleSet.rules;
			
			if(ruleSet!=null){
				for(DRule dr: ruleSet.getRules())
					dRules.put(dr.getRuleID(), dr);
			}
			
		}


		
		return abstractRuleSet;
	}
	
}
