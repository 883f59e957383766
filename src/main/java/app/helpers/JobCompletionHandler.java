/*
 * Completes a future when a job finishes. invoke receives the job's error, or null on normal
 * completion, and moves the outcome into the CompleterFuture held by a FutureCompleter. A
 * cancellation cancels the delegate, any other error fails it, and a null error reads the job's
 * final state and sets that as the value. Whenever the delegate accepts the outcome, the
 * completer's tag, future and cancellationFuture are cleared.
 */
package app.helpers;

import base.UnitValue;

import coroutines.BoxedIncompleteState;
import coroutines.FailedState;
import coroutines.IncompleteState;
import coroutines.JobHandle;
import coroutines.JobStateHolder;

import functions.SingleArgFunction;

import futures.CompleterFuture;
import futures.DelegateFuture;
import futures.FutureBase;
import futures.FutureCompleter;

import java.util.concurrent.CancellationException;

import lambdas.LambdaBase;

public final class JobCompletionHandler extends LambdaBase implements SingleArgFunction {
   public final FutureCompleter state;
   public final JobHandle jobRef;


   public JobCompletionHandler(FutureCompleter state, JobHandle job) {
      super(1);
      this.state = state;
      this.jobRef = job;
   }

   @Override
   public final Object invoke(Object errorObj) {
      Throwable error = (Throwable)errorObj;
      FutureCompleter state = this.state;
      if(error != null) {
         if(error instanceof CancellationException) {
            // Marked before the attempt, even when future is already null or the delegate refuses.
            state.attemptedSetting = true;
            CompleterFuture future = state.future;
            // cancel(true) returns false once the delegate has finished, and then the completer's
            // fields stay set.
            if(future != null && future.delegate.cancel(true)) {
               state.tag = null;
               state.future = null;
               state.cancellationFuture = null;
            }
         } else {
            state.attemptedSetting = true;
            CompleterFuture future = state.future;
            if(future != null && future.delegate.setException(error)) {
               state.tag = null;
               state.future = null;
               state.cancellationFuture = null;
            }
         }
      } else {
         JobHandle jobRef = this.jobRef;
         Object result = ((JobStateHolder)jobRef).currentState();
         // A state that is still an IncompleteState means invoke ran before the job finished,
         // which ends in the IllegalStateException below.
         if(!(result instanceof IncompleteState)) {
            if(result instanceof FailedState) {
               // A failed job rethrows its cause as it is, instead of completing the future.
               throw sneakyRethrow(((FailedState)result).cause);
            }

            // Unwrap a boxed state to the state it holds
            BoxedIncompleteState box;
            if(result instanceof BoxedIncompleteState) {
               box = (BoxedIncompleteState)result;
            } else {
               box = null;
            }

            if(box != null) {
               IncompleteState unboxed = box.state;
               if(unboxed != null) {
                  result = unboxed;
               }
            }

            state.attemptedSetting = true;
            CompleterFuture future = state.future;
            if(future != null) {
               DelegateFuture delegate = future.delegate;
               Object value = result;
               // A null result is stored as FutureBase.NULL_VALUE, because the compare-and-set
               // below treats null as no value yet.
               if(result == null) {
                  value = FutureBase.NULL_VALUE;
               }

               // Succeeds only while the delegate holds no value, so a future that is already
               // completed or cancelled keeps its outcome and the fields stay set.
               if(FutureBase.atomicHelper.compareAndSetValue(delegate, null, value)) {
                  FutureBase.complete(delegate);
                  state.tag = null;
                  state.future = null;
                  state.cancellationFuture = null;
               }
            }
         } else {
            throw new IllegalStateException("This job has not completed yet".toString());
         }
      }

      return UnitValue.INSTANCE;
   }

   // Rethrows a checked throwable without declaring it
   private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable thrown) throws T {
      // The cast to T is erased, so any throwable, checked or not, is thrown as it is; the return
      // type only lets callers write throw.
      throw (T) thrown;
   }
}
