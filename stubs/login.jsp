<%-- Stand-in for the platform's sign-in: puts the user code given to it in the session as "UserCode". --%>
<% if (request.getParameter("userCode") != null) {
	session.setAttribute("UserCode", request.getParameter("userCode"));
	response.sendRedirect("prepareQuery.action");
} %>
<form method="post">userCode: <input name="userCode"> <input type="submit" value="sign in"></form>
