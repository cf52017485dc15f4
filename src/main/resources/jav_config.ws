title=Game client
codebase=http://127.0.0.1/
initial_jar=gamepack.jar
initial_class=client.class
msg=lang0=English
param=13=127.0.0.1
param=14=1
param=17=http://127.0.0.1:9292/worlds.ws
