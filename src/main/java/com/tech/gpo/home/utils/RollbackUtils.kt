package com.tech.gpo.home.utils
