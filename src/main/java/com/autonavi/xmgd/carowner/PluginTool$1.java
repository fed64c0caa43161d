package com.autonavi.xmgd.carowner;
