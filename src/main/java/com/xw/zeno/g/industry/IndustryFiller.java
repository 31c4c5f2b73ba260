/*
 * Copies the five values of an IndustryBean into public fields of the same names, so callers read
 * them directly after a fill that returned true.
 */
package com.xw.zeno.g.industry;

import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.IDataFillable;
import com.xw.zeno.protocolbean.industry.IndustryBean;

public class IndustryFiller implements IDataFillable
{

    public String alphabet;

    public int code;

    public int hot;

    public String name;

    public int status;

    @Override
    public boolean fillDataWithBean(IProtocolBean obj)
    {
        boolean result = false;

        // For null or any other bean type, no field changes and false is returned.
        if (obj instanceof IndustryBean)
        {
            IndustryBean data = (IndustryBean) obj;
            alphabet = data.alphabet;
            code = data.code;
            hot = data.hot;
            name = data.name;
            status = data.status;

            result = true;
        }

        return result;
    }
}
