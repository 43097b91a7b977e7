<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>首页</title></head>
<body>
<p>欢迎，${username!}</p>
<@hasPermission name="user:online"><p>有权限 user:online：<a href="/api/online">在线用户</a></p></@hasPermission>
<@lacksPermission name="user:online"><p>没有权限 user:online</p></@lacksPermission>
<p><a href="/logout">退出</a></p>
</body>
</html>
