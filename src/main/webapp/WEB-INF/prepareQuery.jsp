<%@taglib prefix="s" uri="/struts-tags"%>
<s:form action="query">
<s:iterator value="{'quartzConfig.userCode','quartzConfig.jobDescription','quartzConfig.jobCode','pageNo','pageSize'}"><s:textfield name="%{top}" label="%{top}"/></s:iterator>
<s:submit/>
</s:form>
<a href="prepareAdd.action">add</a> total: <s:property value="totalCount"/>
<s:iterator value="resultList"><p><s:property value="jobCode"/> <s:property value="cronExpression"/>
<a href="view.action?id=${id}">view</a> <a href="prepareUpdate.action?id=${id}">edit</a> <a href="deleteQuartzConfig.action?id=${id}">delete</a></s:iterator>
