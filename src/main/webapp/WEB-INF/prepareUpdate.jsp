<%@include file="prepareAdd.jsp"%>
