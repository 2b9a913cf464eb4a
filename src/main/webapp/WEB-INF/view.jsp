<%@taglib prefix="s" uri="/struts-tags"%>
<s:iterator value="{'jobCode','jobDescription','targetObject','targetMethod','conCurrent','validStatus','userCode','cronExpression'}"><p><s:property/>: <s:property value="quartzConfig[top]"/></s:iterator>
