package com.autonavi.xmgd.logic;

class SearchByRouteLogic$1 {}
