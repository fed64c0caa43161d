package com.autonavi.xmgd.view;
