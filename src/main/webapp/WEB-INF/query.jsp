<%@include file="prepareQuery.jsp"%>
