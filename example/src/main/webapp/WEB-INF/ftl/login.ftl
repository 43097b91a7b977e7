<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>登录</title></head>
<body>
<form method="post" action="/login">
	<input name="username" placeholder="用户名">
	<input name="password" type="password" placeholder="密码">
	<button type="submit">登录</button>
</form>
</body>
</html>
