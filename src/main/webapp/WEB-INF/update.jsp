<%@include file="addQuartzConfig.jsp"%>
