package com.plugin.installapk.speechcommand;
