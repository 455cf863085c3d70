package com.elveria.lcr.iq.sdk.lc.api.device;

import com.elveria.lcr.iq.sdk.SDKCommandException;
import com.elveria.lcr.iq.sdk.lc.api.constants.LCP.LCP_MSG_DEF;
import com.elveria.lcr.iq.sdk.lc.api.constants.LCP.LcpDef;
import com.elveria.lcr.iq.sdk.lc.api.constants.LCR.PRINTING_STATE;
import com.elveria.lcr.iq.sdk.lc.api.constants.SDK_ERROR_CODES;
import com.elveria.lcr.iq.sdk.lc.api.constants.SDK_TEXT;
import com.elveria.lcr.iq.sdk.lc.interfaces.SdkDeviceListenerToService;
import com.elveria.lcr.iq.sdk.utils.AIPLogger;

import java.util.Arrays;

/**
 * This class executes print command to device
 *
 */

public class PrinterCommand extends DeviceBase {

    private final AIPLogger logger = new AIPLogger();
    /**
     * Single slot: at most one print job is held, whether waiting or printing, and every access
     * goes through its lock.
     */
    private final PrintWorkItem printWork = new PrintWorkItem();

    public PrinterCommand(Device device) {
        super(device);
    }

    @Override
    void doConnectProcess() {

    }


    @Override
    void releaseAllResources() {
        // Clears the slot without notifying listeners, unlike cancelPrintWork.
        synchronized (printWork) {
            printWork.reset();
        }
    }


    @Override
    void doDisconnectProcess() {
        // A job still waiting or printing is reported to listeners as FAILED with this reason.
        cancelPrintWork("Print canceled : Device id disconnected");
    }


    /**
     * This function add print work to item to SDK
     *
     * @param workId, User request print id
     * @param printData, Send print data to printer(Not publish data)(With CRLF if needed)
     * @return true if print work is added to SDK worker
     */
    public Boolean addPrintWork(String workId, byte[] printData) throws SDKCommandException {
        String printBlockReason;
        Throwable e;

        //Check new activities is allowed
         printBlockReason = device.allowNewUserActivity();
         // Each rejection notifies listeners with FAILED and the reason before throwing, so both
         // the caller and the listeners learn of it.
         if(printBlockReason != null) {
             //New user activities are blocked
             e = new Throwable("CANCELED : New activities is not allowed. Cause : " + printBlockReason);

             //Notify user
             notifyListenersOnAddPrintWorkFailure(workId, e);

             throw new SDKCommandException(e);
         }

        //Check for over flow print data bytes
        if(printData.length > LcpDef.LCP_DATASIZELIMIT.intValue()){
            //Print data is big
            e = new Throwable("CANCELED : Requested print data is too big. Max print data size is (bytes) : " + LcpDef.LCP_DATASIZELIMIT);

            //Notify user
            notifyListenersOnAddPrintWorkFailure(workId, e);

            // A payload exactly LCP_DATASIZELIMIT bytes long is accepted; one byte more is
            // refused.
            throw new SDKCommandException(e);
        }

        //Add print work to SDK
        synchronized (printWork) {
            // A new job is refused while one is waiting or printing. The slot is free again only
            // after processWork or cancelPrintWork resets it.
            if (printWork.isWorkActive() == false) {
                //Set request
                printWork.setWork(workId, printData, PRINTING_STATE.WAITING);
            } else {
                //Print work request is waiting for
                e = new Throwable("CANCELED : Print work waiting for process. Can not over write pending print work");

                //Notify user
                notifyListenersOnAddPrintWorkFailure(workId, e);

                throw new SDKCommandException(e);
            }

            //Notify user print work state is changed
            notifyOnPrintStateChangeListeners(workId, PRINTING_STATE.WAITING, PRINTING_STATE.NONE);
        }

        return true;
    }


    /**
     * This function cancels print request/task
     *
     * @param reason, To inform user
     * @return true if work canceled
     */
    public Boolean cancelPrintWork(String reason) {
        // Listeners run while the lock is held. The slot is reset even when nothing was active,
        // and false then tells the caller there was nothing to cancel.
        Boolean isWorkOn = true;

        synchronized (printWork) {

            if (printWork.isWorkActive() == true) {

                //Notify user
                notifyOnPrintStateChangeListeners(printWork.workId, PRINTING_STATE.FAILED, printWork.state);

                //Notify user about print fail reason
                notifyOnPrintFailedListeners(printWork.workId, new Throwable(reason));
            } else {
                isWorkOn = false;
            }

            //Reset print status
            printWork.reset();

            return isWorkOn;
        }
    }


    private void notifyListenersOnAddPrintWorkFailure(String workId, Throwable e){
        notifyOnPrintStateChangeListeners(workId, PRINTING_STATE.FAILED, PRINTING_STATE.NONE);
        notifyOnPrintFailedListeners(workId, e);
    }


    /**
     * This function process print work in print task
     */
    void processWork() {
        //Copy work
        PrintWorkItem workItem = null;

        // The job is copied and marked PRINTING under the lock, then sent outside it, so add and
        // cancel calls are not held up during the send. The copy keeps the earlier state for the
        // first PRINTING notification.
        synchronized (printWork) {
            //Do work based state transition
            if (printWork.isWorkActive() == true) {
                //Get copy of work
                workItem = new PrintWorkItem(printWork.workId,printWork.workData,printWork.state);

                //Update state
                printWork.state = PRINTING_STATE.PRINTING;
            }
        }

        if (workItem != null) {
            try {
                //Notify user
                device.addUserInfoEvent(SDK_TEXT.USER_PRINT_COMMAND);
                notifyOnPrintStateChangeListeners(workItem.workId, PRINTING_STATE.PRINTING, workItem.state);

                logger.d("PrinterCommand.processwork workData:" + Arrays.toString(workItem.workData));
                String hex = "";
                for(int i = 0; i < workItem.workData.length; i++) {
                    hex += String.format("0x%02x, ", workItem.workData[i]);
                }
                logger.d("PrinterCommand.processwork hex:" + hex);

                // Send to printer protocol
                device.lcpUtils.lcpMessage(InternalEvent.EVENT_TYPES.USER_COMMAND, LCP_MSG_DEF.PRINT, workItem.workData);

                notifyOnPrintStateChangeListeners(workItem.workId,PRINTING_STATE.SUCCESS, PRINTING_STATE.PRINTING);

                //Notify user about print success
                device.addUserInfoEvent(SDK_TEXT.USER_PRINT_COMMAND_OK);
                notifyOnPrintSuccessListeners(workItem.workId);
            } catch (Exception e) {

                //Notify user print work is failed
                notifyOnPrintStateChangeListeners(workItem.workId, PRINTING_STATE.FAILED, PRINTING_STATE.PRINTING);

                //Notify user about print fail reason
                notifyOnPrintFailedListeners(workItem.workId, e);

                device.addUserErrorEvent(SDK_TEXT.USER_PRINT_COMMAND_FAIL, SDK_ERROR_CODES.USER_REQUEST_ERROR);
            } finally {
                //Reset print work
                synchronized (printWork) {
                    // The slot is cleared whatever the outcome, which lets the next addPrintWork
                    // through. A job cancelled during the send has left it already, and a job
                    // added since then waits in it and stays.
                    if (printWork.state == PRINTING_STATE.PRINTING) {
                        printWork.reset();
                    }
                }
            }
        }
    }



    /**
     * Notify users print state is changed
     *
     * @param workId, for user
     * @param currentState, Current print state
     * @param prevState, Previous print state
     */
    private void notifyOnPrintStateChangeListeners(String workId, PRINTING_STATE currentState, PRINTING_STATE prevState) {
        for (SdkDeviceListenerToService cur : device.getDeviceListener()) {
            cur.onPrintStateChange(device, workId, currentState, prevState);
        }
    }


    /**
     * Notify users print success
     *
     * @param workId, for user
     */
    private void notifyOnPrintSuccessListeners(String workId) {
        for (SdkDeviceListenerToService cur : device.getDeviceListener()) {
            cur.onPrintSuccess(device, workId);
        }
    }


    /**
     * Notify users print fail
     *
     * @param workId, for user
     * @param e, Cause for fail
     */
    private void notifyOnPrintFailedListeners(String workId, Throwable e) {
        for (SdkDeviceListenerToService cur : device.getDeviceListener()) {
            cur.onPrintFailed(device, workId, e);
        }
    }


    private class PrintWorkItem{
        public String workId;
        public byte[] workData;
        public PRINTING_STATE state;

        // Default constructor
        public PrintWorkItem(){
            workId = null;
            workData = null;
            state = PRINTING_STATE.NONE;
        }

        // Constructor with all fields
        public PrintWorkItem(String id, byte[] data, PRINTING_STATE printingState){
            workId = id;
            workData = data;
            state = printingState;
        }

        // Partial constructors
        public PrintWorkItem(String id){
            this(id, null);
        }

        public PrintWorkItem(String id, byte[] data){
            this(id, data, PRINTING_STATE.NONE);
        }

        // Methods
        void reset(){
            workId = null;
            workData = null;
            state = PRINTING_STATE.NONE;
        }

        boolean isWorkActive(){
            // A job with a null id or null data, or state NONE, counts as inactive. processWork
            // ignores it and the next addPrintWork replaces it.
            if (workId == null || workData == null || state == PRINTING_STATE.NONE)
                return false;
            else
                return true;
        }

        void setWork(String id, byte[] data, PRINTING_STATE printingState){
            workId = id;
            workData = data;
            state = printingState;
        }
    }
}
