/*
 * Keeps named rule-set suppliers in a map; getRuleSet looks a name up and calls its supplier, so a
 * supplier that builds anew gives each caller a fresh rule set.
 */
package mirevel.engine.impl;

import com.google.common.base.Supplier;
import com.google.common.collect.Maps;

import java.util.Map;

import mirevel.engine.IRuleSet;

public class RuleSetEngine {

	Map<String,Supplier<IRuleSet>>   ruleSets=Maps.newHashMap();
	
	public void loadRules(String name,Supplier<IRuleSet> ruleSet) {
		ruleSets.put(name, ruleSet);
	}
	
	public IRuleSet getRuleSet(String fileName) throws Exception {
		
		Supplier<IRuleSet> ruleSet=ruleSets.get(fileName);
		
		// An unregistered name throws a RuntimeException rather than returning null.
		if(ruleSet==null){
			throw new RuntimeException("没有定义脚本文件："+fileName);
		}else{
			ruleSets.put(fileName, ruleSet);
			return ruleSet.get();
		}
		
	}
	
	
}
