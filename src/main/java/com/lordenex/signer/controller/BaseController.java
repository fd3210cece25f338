/*
 * Base for controllers that gives subclasses an injected Notification and a checkOrigin helper
 * that only logs the current origin from OriginContext.
 */
package com.lordenex.signer.controller;

import com.lordenex.core.bean.Notification;
import com.lordenex.core.data.context.OriginContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

public abstract class BaseController
{
    private final Logger log = LoggerFactory.getLogger(BaseController.class);

    @Autowired
    protected Notification notification;

    public void checkOrigin(){
        log.info("CHECK : {}", OriginContext.getCurrentOrigin());
    }

}
