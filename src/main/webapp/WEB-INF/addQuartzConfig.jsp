Done. <a href="prepareQuery.action">back</a>
