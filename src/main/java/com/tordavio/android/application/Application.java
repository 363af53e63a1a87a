package com.tordavio.android.application;

import java.util.List;

/**
 * An application class for storing a global state of service.
 */
public class Application extends android.app.Application {

    private List        list;

    public Application()
    {

    }

    /**
     * @return the list
     */
    public List getList()
    {
        return list;
    }

    /**
     * @param list the list to set
     */
    public void setList( List list )
    {
        this.list = list;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Application#onCreate()
     */
    @Override
    public void onCreate()
    {
        super.onCreate();
        CrashHandler.getInstance().register(this);
    }
}
