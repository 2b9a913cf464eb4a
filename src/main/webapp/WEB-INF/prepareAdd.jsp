<%@taglib prefix="s" uri="/struts-tags"%>
<s:form action="%{quartzConfig == null ? 'addQuartzConfig' : 'update'}">
<s:hidden name="quartzConfig.id"/><s:hidden name="quartzConfig.userCode"/>
<s:iterator value="{'jobCode','jobDescription','targetObject','targetMethod','conCurrent','validStatus','second','minute','hour','day','month','week','year'}"><s:textfield name="quartzConfig.%{top}" label="%{top}"/></s:iterator>
<s:submit/>
</s:form>
